/*
 * Stand-in for the Alipay secure-pay service's AIDL callback interface (outside code that can't be
 * had): the service calls it to start its own pay screen. Local binder only.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact, so calls from another process are not
     * dispatched.
     */
    abstract class Stub extends Binder implements IRemoteServiceCallback {
        static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
