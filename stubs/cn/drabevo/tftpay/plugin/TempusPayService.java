/*
 * Stand-in for the TFT (Tempus) pay plugin's bound service, reached by the action
 * "cn.drabevo.tftpay.plugin.application" (a billing service that can't be had). It reports an
 * existing pay account and answers every pay request as not paid; only a test's own call to
 * answerPaid may change that.
 */
package cn.drabevo.tftpay.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.drabevo.tftpay.pluginlib.impl.ITempusPay;
import cn.drabevo.tftpay.pluginlib.impl.ITempusPayCallBack;

public class TempusPayService extends Service {
    /** Request id the plugin lib treats as "done" (it unbinds then). */
    public static final int DONE = 1000;
    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = -1;

    private static boolean paid;
    private static String lastPayData;

    /** For tests only. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    public static String lastPayData() {
        return lastPayData;
    }

    private final ITempusPay.Stub binder = new ITempusPay.Stub() {
        @Override
        public void applyCreateAccount(String createInfo, ITempusPayCallBack callBack) {
            if (callBack != null) {
                callBack.callInfo(DONE, RESULT_UNPAID, "", "");
            }
        }

        @Override
        public void applyPay(String channel, String payData, ITempusPayCallBack callBack) {
            lastPayData = payData;
            if (callBack != null) {
                callBack.callInfo(DONE, paid ? RESULT_PAID : RESULT_UNPAID, "", "");
            }
        }

        @Override
        public int checkStatus() {
            return 0;
        }

        @Override
        public String getAccount() {
            return "stand-in";
        }

        @Override
        public void test(ITempusPayCallBack callBack) {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
