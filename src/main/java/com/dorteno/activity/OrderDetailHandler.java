/*
 * Main-thread message hub of the order detail screen. Before each message it reloads the saved TFT
 * phone number. Then, by message code, it hides progress, parses a payment result string, attaches
 * the detail adapter once items are loaded, or reacts to the TFT pay plugin's account and status
 * reports. The status report chooses between installing the plugin, offering login or account
 * creation, and asking for the phone number while requesting the account.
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

/**
 * 
 * 目的: 订单详情Handler
 */
final class OrderDetailHandler extends Handler {
	OrderDetailHandler(final OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// 获取用户保存的充值手机号
		activity.tftPhoneNumber = PreferenceStore.getString(
				"phoneNumberTFT", "");
		switch (msg.what) {
		case 100:
			activity.dismissProgress();
			break;

		case 1:// 支付信息
			String retVal = "";
			String retCode = "";
			activity.dismissProgress();
			try {
				String mes = (String) msg.obj;
				// Takes the text between resultStatus= and ;memo=, so resultStatus={9000};memo=ok
				// yields {9000}; a code that does not parse as an integer throws and is only
				// printed.
				int total = mes.indexOf("resultStatus=");
				mes = mes.substring("resultStatus=".length() + total,
						mes.indexOf(";memo="));
				SignatureChecker signer1 = new SignatureChecker((String) msg.obj);
				retCode = String.valueOf(signer1.checkSignature());
				if (Integer.valueOf(retCode).intValue() == 1) {
					activity.dialog = Utils.showConfirmDialog(activity,
							activity.getString(R.string.order_detail_ill),
							activity.getString(R.string.determine), "",
							new PaymentDismissClickListener(this), null);
				} else {
					activity.dismissProgress();
					retVal = mes.replace("{", "").replace("}", "");
					// With the braces removed, {9000} becomes 9000, the only code that closes the
					// activity.
					if (Integer.valueOf(retVal).intValue() == 9000)
						activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 10000://根据接口返回的数据，加载订单列表
			if (!activity.items.isEmpty()) {
				// The adapter is created and attached only once; later messages leave it as it is.
				if (activity.orderAdapter == null) {
					activity.orderAdapter = new OrderDetailAdapter(activity);
					activity.orderListView.setAdapter(activity.orderAdapter);
				}
			}
			break;

		case TempusPayHelper.TFT_PLUGIN_GET_ACCOUNT_MESSAGE:
			Toast.makeText(activity, activity.getString(R.string.open_num), Toast.LENGTH_SHORT).show();
			break;

		case TempusPayHelper.TFT_PLUGIN_CHECK_STATUS_MESSAGE:// 查询账户状态
			activity.tftPluginStatus = (Integer) msg.obj;
			if (activity.tftPluginStatus == TempusPayHelper.PAY_PLUGIN_NOT_INSTALLED) {
				activity.payHelper.applyInstall();
			} else if (activity.tftPluginStatus == TempusPayHelper.PAY_PLUGIN_NO_ACCOUNT) {
				// The saved number is cleared first so that tftPhoneNumber reloads as the empty
				// default before the login or create-account choice.
				PreferenceStore.remove("phoneNumberTFT");
				activity.tftPhoneNumber = PreferenceStore.getString(
						"phoneNumberTFT", "");
				activity.dialog = Utils.showConfirmDialog(activity,
						activity.getString(R.string.order_detail),
						activity.getString(R.string.login),
						activity.getString(R.string.create_num),
						new RetryLoginClickListener(this),
						new CreateNumberClickListener(this));
			} else if (activity.tftPluginStatus == TempusPayHelper.PAY_PLUGIN_HAS_ACCOUNT) {
				OrderDetailActivity.showPhoneInputDialog(activity, -1, "", activity.tftPhoneNumber);
				activity.payHelper.getAccount(this);
			}
			break;
		}
	}

	final OrderDetailActivity activity;
}
