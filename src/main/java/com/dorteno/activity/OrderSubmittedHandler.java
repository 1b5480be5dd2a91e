/*
 * Drives the order submitted screen from background results: a payment result string, the pay
 * plugin's status check and account lookup, and plain progress dismissals. For the plugin it does
 * one of three things. It starts installation, or it clears the stored phone number and offers
 * login or account creation, or it opens the phone dialog and requests the account, whose reply
 * comes back to this same handler.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.drabevo.tftpay.pluginlib.tools.TempusPayHelper;
import com.dorteno.signature.SignatureChecker;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class OrderSubmittedHandler extends Handler {
	final OrderSubmittedActivity activity;
	
	OrderSubmittedHandler(OrderSubmittedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// tftPhoneNumber is reloaded from preferences before every message is handled.
		activity.tftPhoneNumber = PreferenceStore.getString("phoneNumberTFT", "");
		switch (msg.what) {
			case 1:
				activity.dismissProgress();
				try {
					String result = (String) msg.obj;
					String subStr = "resultStatus=";
					// Takes the text between "resultStatus=" and ";memo=". For example,
					// "resultStatus={9000};memo=..." gives "{9000}", which loses its braces below
					// and parses to 9000.
					String paynum = result.substring(subStr.length() + result.indexOf(subStr), result.indexOf(";memo="));
					SignatureChecker signChecker = new SignatureChecker(result);
					// When the check does not return 1, a status of 9000 closes the screen and any
					// other status just stops. A result of 1 shows the confirmation dialog
					// instead.
					if (signChecker.checkSignature() != 1){
						if (Integer.valueOf(paynum.replace("{", "").replace("}", "")).intValue() == 9000) activity.finish();
						break;
					}
					activity.dialog = Utils.showConfirmDialog(activity, activity.getString(R.string.order_detail_ill), activity.getString(R.string.determine), "", new OwnerClickListener(this), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 63582:
				activity.dismissProgress();
				break;
			case TempusPayHelper.TFT_PLUGIN_CHECK_STATUS_MESSAGE:
				activity.tftPluginStatus = ((Integer) msg.obj).intValue();
	            if (activity.tftPluginStatus == TempusPayHelper.PAY_PLUGIN_NOT_INSTALLED) {// 需要安装插件
	            	activity.payHelper.applyInstall();
	            } else if (activity.tftPluginStatus == TempusPayHelper.PAY_PLUGIN_NO_ACCOUNT) {// 需要登录创建
	            	PreferenceStore.remove("phoneNumberTFT");
	            	activity.tftPhoneNumber = PreferenceStore.getString("phoneNumberTFT", "");
	            	activity.dialog = Utils.showConfirmDialog(activity, activity.getString(R.string.order_detail), activity.getString(R.string.login), activity.getString(R.string.create_num), new OrderSubmittedLoginListener(this), new OrderSubmittedCreateListener(this));
	            } else if (activity.tftPluginStatus == TempusPayHelper.PAY_PLUGIN_HAS_ACCOUNT) {// 支付账号已存在，登录成功
	            	OrderSubmittedActivity.showPhoneInputDialog(activity, -1, "" , activity.tftPhoneNumber);
	            	activity.payHelper.getAccount(this);
	            }
				break;
			case TempusPayHelper.TFT_PLUGIN_GET_ACCOUNT_MESSAGE:
				String accountStr = (String) msg.obj;
				accountStr = activity.getString(R.string.open_num) + accountStr;
				Toast.makeText(activity, accountStr, Toast.LENGTH_SHORT).show();
			// The account case has no break, so after its toast it falls into this case and also
			// dismisses the progress.
			case 100:
				activity.dismissProgress();
				break;
			default:
				break;
		}	
	}
	
}
