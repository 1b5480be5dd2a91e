/*
 * Stand-in for the Yijix pay plugin's AIDL service interface (outside code that can't be had).
 * Local binder only: asInterface hands back the service object bound in the same process.
 */
package com.dorrafen.android.payservice.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IYijixPayService extends IInterface {
    String Pay(String info) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IYijixPayService {
        static final String DESCRIPTOR = "com.dorrafen.android.payservice.plugin.aidl.IYijixPayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, unlike an AIDL-generated asInterface,
         * which wraps it in a proxy.
         */
        public static IYijixPayService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IYijixPayService ? (IYijixPayService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
