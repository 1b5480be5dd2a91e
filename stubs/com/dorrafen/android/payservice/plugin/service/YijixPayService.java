/*
 * Stand-in for the Yijix pay plugin's bound pay service (a billing service that can't be had).
 * It answers every Pay request as not paid; only a test's own call to answerPaid may change that.
 */
package com.dorrafen.android.payservice.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorrafen.android.payservice.plugin.aidl.IRemoteServiceCallback;
import com.dorrafen.android.payservice.plugin.aidl.IYijixPayService;

public class YijixPayService extends Service {
    public static final String UNPAID = "resultStatus={6001};memo={not paid};result={}";
    public static final String PAID = "resultStatus={9000};memo={paid};result={}";

    private static boolean paid;
    private static String lastRequest;

    /** For tests only. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    public static String lastRequest() {
        return lastRequest;
    }

    private final IYijixPayService.Stub binder = new IYijixPayService.Stub() {
        @Override
        public String Pay(String info) {
            lastRequest = info;
            return paid ? PAID : UNPAID;
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
