/*
 * Single button of the delete-failed notice; it follows the listener chain back to the order list
 * activity and closes the dialog.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 删除失败确定点击事件
 */
final class DeleteFailConfirmListener implements View.OnClickListener
{
	DeleteFailConfirmListener(
			final DeleteConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void onClick(final View arg0) {
		confirmListener.longClickListener.adapter.activity.dismissDialog();
	}
	private final DeleteConfirmListener confirmListener;
}
