/*
 * Binder callback that the pay service calls with results. It relays them to the app's registered
 * listener and unbinds the service when what equals 1000.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.util.Log;

import cn.drabevo.tftpay.pluginlib.impl.Contains;
import cn.drabevo.tftpay.pluginlib.impl.ITempusPayCallBack;

final class PayCallBack extends ITempusPayCallBack.Stub {
	
		final TempusPayHelper helper;
		
		PayCallBack(final TempusPayHelper helper){
			this.helper = helper;
		}

		@Override
		public final void callInfo(final int what, final int returnInt, final String returnInfo, final String callInfo) {
			// The listener gets Contains.callBackInfo, saved earlier by the submitting runnable,
			// and the incoming callInfo argument is ignored.
			if (helper.mITempusCallInfo != null) {
				helper.mITempusCallInfo.callInfo(what, returnInt, returnInfo,
						Contains.callBackInfo);
			}
			Log.i("resultCode", "resultCode-------" + what);
			if (what == 1000) {
				helper.mContext.unbindService(helper.mServiceConnection);
			}
		}
	}
