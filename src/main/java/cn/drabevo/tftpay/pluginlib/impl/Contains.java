/*
 * String keys for request fields, an update action with no-update (0) and need-update (1) flags,
 * and two unrelated callback-info strings: the public callBackInfo and the private callBackInf
 * behind accessors.
 */
package cn.drabevo.tftpay.pluginlib.impl;

public class Contains {
	public static final String VERSION = "version";
	public static final String action = "action";
    public static final String platform = "platform";
    public static final String partner = "partner";
    public static final String data = "data";
    private static String callBackInf ;
    public static String callBackInfo = "";
    
    public static final String actionUpdate = "update" ;
    public static final int NOUPDATE = 0 ;
    public static final int NEEDUPDATE = 1 ;
    public static final String checkUrl = "" ; 
    
    /**
     * Returns null until setCallBackInf has been called, and is unaffected by writes to
     * callBackInfo.
     */
    public static String getCallBackInf() {
       return callBackInf;
    }

    public static void setCallBackInf(String callBackInf) {
       Contains.callBackInf = callBackInf;
    }
}
