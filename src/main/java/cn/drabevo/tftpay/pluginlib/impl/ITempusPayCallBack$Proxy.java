package cn.drabevo.tftpay.pluginlib.impl;

import android.os.IBinder;

public class ITempusPayCallBack$Proxy implements ITempusPayCallBack {
    
	private IBinder mIBinder;
	
	public ITempusPayCallBack$Proxy(IBinder binder){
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
