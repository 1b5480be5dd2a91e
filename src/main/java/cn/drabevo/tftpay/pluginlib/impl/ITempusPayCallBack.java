/*
 * Binder contract through which the pay service reports results back. The local Stub handles
 * transaction 2: it checks the interface token, unpacks request ID, result, callback text and
 * extra in that fixed order, and then calls callInfo. For remote callers, callInfo runs on a
 * binder thread.
 */
package cn.drabevo.tftpay.pluginlib.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITempusPayCallBack extends IInterface {
	
	public static final String INTERFACEDES = "cn.drabevo.tftpay.plugin.impl.ITempusPayCallBack";
	public static final int ACTION = 0X01;

    public abstract void callInfo(int requestID,int result,String callBack,String extra);

	public static abstract class Stub extends Binder implements ITempusPayCallBack {

		public Stub() {
			this.attachInterface(this, INTERFACEDES);
		}

		public static ITempusPayCallBack asInterface(IBinder b) {
			if (b == null) {
				return null;
			}
			IInterface iin = b.queryLocalInterface(INTERFACEDES);
			return ((iin != null) && (iin instanceof ITempusPayCallBack)) ? (ITempusPayCallBack) iin
					: new Proxy(b);
		}

		@Override
		public IBinder asBinder() {
			// The stub is itself the binder, so passing asBinder to the service lets it call back
			// into this process.
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case 1:
				// Code 1 only answers with the descriptor string; the data parcel is not read.
				reply.writeString(INTERFACEDES);
				break;
			case 2:
				// enforceInterface throws SecurityException on a token mismatch, so callInfo is
				// not reached in that case.
				data.enforceInterface(INTERFACEDES);
				// Reads must follow the writer's order: two ints, then two strings.
				int requestID =  data.readInt();
				int result=data.readInt();
				String callBack=data.readString();
				String extra=data.readString();
				this.callInfo(requestID,result,callBack,extra);
				break;
			default:
				return super.onTransact(code, data, reply, flags);
			}
			return true;
		}

		public static class Proxy implements ITempusPayCallBack {

			private IBinder mIBinder;

			public Proxy(IBinder binder){
				this.mIBinder  = binder;
			}

			public String getInterfaceDes() {
				return ITempusPayCallBack.INTERFACEDES;
			}

			@Override
			public void callInfo(int requestID, int result,String callBack,String errDes) {

			}

			@Override
			public IBinder asBinder() {
				return mIBinder;
			}

		}
	}
}
