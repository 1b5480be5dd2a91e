/*
 * Client-side entry to the pay plugin service. Each public operation first checks that the plugin
 * is present. It then binds the plugin service by explicit package if mITempusPay is still null,
 * and hands the rest of the work to a new thread running a runnable built with this helper.
 * Results reach the caller either through the ITempusCallInfo in mITempusCallInfo or as Messages
 * on the caller's Handler. When the presence check fails, every operation except checkStatus
 * returns without reporting anything.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;

import cn.drabevo.tftpay.pluginlib.impl.ITempusPay;
import cn.drabevo.tftpay.pluginlib.impl.ITempusPayCallBack;

public class TempusPayHelper {
	public static final int CREATE_ACCOUNT_MESSAGE_TYPE = 101;
	public static final int APPLY_PAY_MESSAGE_TYPE = 102;
	public static final int PAY_PLUGIN_NO_ACCOUNT = -1;
	public static final int PAY_PLUGIN_HAS_ACCOUNT = 0;
	/**
	 * checkStatus puts this value (-2), boxed as an Integer, into Message.obj.
	 */
	public static final int PAY_PLUGIN_NOT_INSTALLED = -2;
	public static final int TFT_PLUGIN_CHECK_STATUS_MESSAGE = 11331101;
	public static final int TFT_PLUGIN_GET_ACCOUNT_MESSAGE = 11331100;
	static final LogTools log = new LogTools();
	Context mContext;
	Object lock = new Object();
	// plugin service
	ITempusPay mITempusPay;
	// plugin service mConnection
	ServiceConnection mServiceConnection = new PayServiceConnection(this);
	// The method class to return info
	ITempusCallInfo mITempusCallInfo;
	// save account number
	String accuntNumber = "";
	// user define CallBack see @ ITempusPayCallBack for detail
	ITempusPayCallBack mITempusPayCallBack = new PayCallBack(this);

	public TempusPayHelper(Context context) {
		mContext = context;
	}

	/*
	 * The method checks that the plugin is installed
	 */
	private boolean installTFT() {
		TempusToolsHelper mTempusToolsHelper = new TempusToolsHelper(mContext);
		return mTempusToolsHelper.actionPlan();
	}

	/**
	 * Create account with account info params , and set callBack with
	 * ITempusCallInfo class
	 * 
	 * @param accountData
	 * @param callBackInfo
	 * @param tempCallBack
	 */
	public void applyCreateAccount(String accountData, String callBackInfo,
			ITempusCallInfo tempCallBack) {
		// This is one shared field, so each call to applyCreateAccount, applyPay or test replaces
		// it, even while an earlier request is still running.
		this.mITempusCallInfo = tempCallBack;
		if (installTFT()) {
			if (mITempusPay == null) {
				// Android 5.0 and later reject implicit service intents, and setPackage makes this
				// one explicit. bindService returns before the service connects, so mITempusPay
				// may still be null when the thread below starts.
				Intent intent = new Intent("cn.drabevo.tftpay.plugin.application").setPackage("cn.drabevo.tftpay.plugin");
				mContext.bindService(intent, mServiceConnection,
						android.content.Context.BIND_AUTO_CREATE);
			}
			new Thread(new CreateAccountRunnable(this, callBackInfo,
					accountData)).start();
		}
	}

	/*
	 * Enter the plugin
	 */
	public void applyEnter() {
		// Uses the same bind-then-thread sequence as applyCreateAccount but never sets
		// mITempusCallInfo.
		if (installTFT()) {
			if (mITempusPay == null) {
				Intent intent = new Intent("cn.drabevo.tftpay.plugin.application").setPackage("cn.drabevo.tftpay.plugin");
				mContext.bindService(intent, mServiceConnection,
						android.content.Context.BIND_AUTO_CREATE);
			}
			new Thread(new PluginProbeRunnable(this)).start();
		}
	}

	/**
	 * Install the plugin
	 * 
	 * @return installSuccess
	 */
	public boolean applyInstall() {

		TempusToolsHelper mTempusToolsHelper = new TempusToolsHelper(mContext);
		// Performs the same check as installTFT and returns its result.
		return mTempusToolsHelper.actionPlan();
	}

	/**
	 * Create a payApply with user's account infomation, pay data and callback
	 * method
	 * 
	 * @param payAccount
	 * @param payData
	 * @param callBackInfo
	 * @param tempCallBack
	 */
	public void applyPay(String payAccount, String payData,
			String callBackInfo, ITempusCallInfo tempCallBack) {
		this.mITempusCallInfo = tempCallBack;
		if (installTFT()) {
			if (mITempusPay == null) {
				Intent intent = new Intent("cn.drabevo.tftpay.plugin.application").setPackage("cn.drabevo.tftpay.plugin");
				mContext.bindService(intent, mServiceConnection,
						android.content.Context.BIND_AUTO_CREATE);
			}
			new Thread(new ApplyPayRunnable(this, callBackInfo, payAccount,
					payData)).start();
		}

	}

	/**
	 * check the plugin service status , handler send the message about the
	 * status
	 * 
	 * @param handler
	 */
	public void checkStatus(Handler handler) {
		// Uses checkService rather than installTFT and, unlike the other operations, reports
		// absence: the handler receives TFT_PLUGIN_CHECK_STATUS_MESSAGE with obj set to
		// PAY_PLUGIN_NOT_INSTALLED.
		if (!new TempusToolsHelper(mContext).checkService()) {
			Message message = new Message();
			message.what = TFT_PLUGIN_CHECK_STATUS_MESSAGE;
			message.obj = PAY_PLUGIN_NOT_INSTALLED;
			log.i("plugin not installed");
			handler.sendMessage(message);
		} else {
			if (mITempusPay == null) {
				Intent intent = new Intent("cn.drabevo.tftpay.plugin.application").setPackage("cn.drabevo.tftpay.plugin");
				mContext.bindService(intent, mServiceConnection,
						android.content.Context.BIND_AUTO_CREATE);
			}
			new Thread(new PayStatusCheckRunnable(this, handler)).start();
		}
	}

	/**
	 * get plugin account , and handler send message about the status and params
	 * 
	 * @param handler
	 */
	public void getAccount(Handler handler) {
		// When installTFT returns false, no thread starts and nothing is posted to handler.
		if (installTFT()) {
			if (mITempusPay == null) {
				Intent intent = new Intent("cn.drabevo.tftpay.plugin.application").setPackage("cn.drabevo.tftpay.plugin");
				mContext.bindService(intent, mServiceConnection,
						android.content.Context.BIND_AUTO_CREATE);
			}
			new Thread(new AccountQueryRunnable(this, handler)).start();
		}
	}

	/**
	 * test the plugin
	 * 
	 * @param tempCallBack
	 */
	public void test(ITempusCallInfo tempCallBack) {

		// The receiver is stored before the presence check, so it is replaced even when the plugin
		// is absent.
		this.mITempusCallInfo = tempCallBack;
		if (installTFT()) {
			if (mITempusPay == null) {
				Intent intent = new Intent("cn.drabevo.tftpay.plugin.application").setPackage("cn.drabevo.tftpay.plugin");
				mContext.bindService(intent, mServiceConnection,
						android.content.Context.BIND_AUTO_CREATE);
			}
			new Thread(new PluginTestRunnable(this)).start();
		}

	}

}
