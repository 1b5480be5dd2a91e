package cn.drabevo.tftpay.pluginlib.impl;

import android.os.IInterface;

public interface ITempusPay extends IInterface {
    
    public void applyCreateAccount(String createinfo, ITempusPayCallBack paycallback);
    
    public void applyPay(String channel,String payData,ITempusPayCallBack paycallback);
    
    public int    checkStatus();
    
    public String   getAccount();
    
    public void test(ITempusPayCallBack paycallback);
    
    public static final String INTERFACENAME =  "cn.drabevo.tftpay.plugin.impl.ITempusPay";
    
    public static final int ACTION =  0X01;

}
