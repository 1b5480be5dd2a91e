package cn.drabevo.tftpay.pluginlib.impl;

import android.os.IInterface;

public interface ITempusPayCallBack extends IInterface {
	
	public static final String INTERFACEDES = "cn.drabevo.tftpay.plugin.impl.ITempusPayCallBack";
	public static final int ACTION = 0X01;
	
	
    public abstract void callInfo(int requestID,int result,String callBack,String extra);

    
}
