/*
 * Negative-button listener for the install dialog. It does nothing, so the dialog just closes and
 * no install happens.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
		final TempusToolsHelper helper;
		
		CancelClickListener(final TempusToolsHelper helper){
			this.helper = helper;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// 取消时只关闭对话框
		}
	}
