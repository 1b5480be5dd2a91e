/*
 * Stand-in for the Yijix pay plugin's AIDL callback interface (outside code that can't be had):
 * the plugin calls it to start its own pay screen. Local binder only.
 */
package com.dorrafen.android.payservice.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void startActivity(String packageName, String activityName, int callingPid) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact, so calls from another process are not
     * dispatched.
     */
    abstract class Stub extends Binder implements IRemoteServiceCallback {
        static final String DESCRIPTOR = "com.dorrafen.android.payservice.plugin.aidl.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
