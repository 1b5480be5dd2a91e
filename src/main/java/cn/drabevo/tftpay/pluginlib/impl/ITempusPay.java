/*
 * Binder contract for a remote pay service covering account creation, payment, a test call, and
 * status and account queries. asInterface returns the in-process object when one is registered
 * under INTERFACENAME, and otherwise wraps the binder in Proxy. Proxy marshals each call into a
 * Parcel and sends it under a fixed transaction code. The service side must read the interface
 * token first and then the arguments in the same order the proxy writes them.
 */
package cn.drabevo.tftpay.pluginlib.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITempusPay extends IInterface {
    
    public void applyCreateAccount(String createinfo, ITempusPayCallBack paycallback);
    
    public void applyPay(String channel,String payData,ITempusPayCallBack paycallback);
    
    public int    checkStatus();
    
    public String   getAccount();
    
    public void test(ITempusPayCallBack paycallback);
    
    public static final String INTERFACENAME =  "cn.drabevo.tftpay.plugin.impl.ITempusPay";
    
    public static final int ACTION =  0X01;

	public static abstract class Stub extends Binder implements ITempusPay {

		public Stub(){
			// Registering under INTERFACENAME is what lets queryLocalInterface in asInterface find
			// this object for callers in the same process.
			this.attachInterface(this,ITempusPay.INTERFACENAME);
		}

		public static ITempusPay asInterface(IBinder b) {
			if(b == null){
				return null;
			}
			IInterface iin = b.queryLocalInterface(ITempusPay.INTERFACENAME);
			// Same-process callers get the object itself and skip parceling; any other binder is
			// wrapped in a new Proxy.
			return ((iin != null) && (iin instanceof ITempusPay)) ?(ITempusPay) iin:new Proxy(b);
		}

		@Override
		protected boolean onTransact(int code, Parcel data , Parcel reply ,int flags) throws RemoteException{
			 return super.onTransact(code, data, reply, flags);

		}

		public static class Proxy implements ITempusPay {

			private IBinder mIBinder;

			public Proxy(IBinder binder){
				this.mIBinder = binder;
			}

			@Override
			public void applyCreateAccount(String createInfo, ITempusPayCallBack callBack) {
				Parcel data =  Parcel.obtain();
				Parcel reply =  Parcel.obtain();

				try {
					data.writeInterfaceToken(INTERFACENAME);
					data.writeString(createInfo);
					// A null callback is still written, as a null binder, so the argument
					// positions stay fixed for the reader.
					data.writeStrongBinder(callBack!= null?callBack.asBinder():null);
					mIBinder.transact(3, data, reply, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}
			}

			@Override
			public void applyPay(String partner, String payData,ITempusPayCallBack callBack) {
				Parcel data =  Parcel.obtain();
				Parcel reply =  Parcel.obtain();

				try {
					data.writeInterfaceToken(INTERFACENAME);
					data.writeString(partner);
					data.writeString(payData);
					data.writeStrongBinder(callBack!= null?callBack.asBinder():null);
					mIBinder.transact(2, data, reply, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}

			}

			@Override
			public IBinder asBinder() {
				return mIBinder;
			}

			@Override
			public void test(ITempusPayCallBack callBack) {
				Parcel data =  Parcel.obtain();
				Parcel reply =  Parcel.obtain();

				try {
					data.writeInterfaceToken(INTERFACENAME);
					data.writeStrongBinder(callBack!= null?callBack.asBinder():null);
					mIBinder.transact(4, data, reply, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}

			}

			@Override
			public int checkStatus() {
				Parcel data =  Parcel.obtain();
				Parcel reply =  Parcel.obtain();
				// The caller gets -10 when the transaction or the read throws.
				int Return = -10;
				try {
					data.writeInterfaceToken(INTERFACENAME);
					mIBinder.transact(5, data, reply, 0);
					Return =  reply.readInt();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}
				return Return;
			}

			@Override
			public String getAccount() {
				Parcel data =  Parcel.obtain();
				Parcel reply =  Parcel.obtain();
				String Return = "";
				try {
					data.writeInterfaceToken(INTERFACENAME);
					mIBinder.transact(6, data, reply, 0);
					// readString yields null if the service wrote a null string; the "" default
					// only covers a thrown exception.
					Return =  reply.readString();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}
				return Return;
			}

		}
	}
}
