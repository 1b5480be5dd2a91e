package cn.drabevo.tftpay.pluginlib.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ITempusPay$Stub extends Binder implements ITempusPay {
	  
	public ITempusPay$Stub(){
		this.attachInterface(this,ITempusPay.INTERFACENAME);
	}
	 
	public static ITempusPay asInterface(IBinder b) {
		if(b == null){
			return null;
		}
		IInterface iin = b.queryLocalInterface(ITempusPay.INTERFACENAME);
		return ((iin != null) && (iin instanceof ITempusPay)) ?(ITempusPay) iin:new ITempusPay$Proxy(b);
	}
	
	@Override
	protected boolean onTransact(int code, Parcel data , Parcel reply ,int flags) throws RemoteException{
		 return super.onTransact(code, data, reply, flags);
		 
	}

}
