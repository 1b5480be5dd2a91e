/*
 * Stand-in for the Alipay secure-pay service the app binds to (a billing service that can't be
 * had). It answers every Pay request as cancelled, i.e. not paid (status 6001); only a test's own
 * call to answerPaid may change that.
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AlixPayService extends Service {
    public static final String UNPAID = "resultStatus={6001};memo={not paid};result={}";

    private static boolean paid;
    private static String lastOrderInfo;

    /** For tests only. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    public static String lastOrderInfo() {
        return lastOrderInfo;
    }

    private final IAlixPay.Stub binder = new IAlixPay.Stub() {
        @Override
        public String Pay(String orderInfo) {
            lastOrderInfo = orderInfo;
            if (!paid) {
                return UNPAID;
            }
            return "resultStatus={9000};memo={paid};result={" + orderInfo + "&success=\"true\"}";
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
