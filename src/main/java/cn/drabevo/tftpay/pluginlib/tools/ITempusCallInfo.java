/*
 * Receives one result: request ID, result code, callback text and extra.
 */
package cn.drabevo.tftpay.pluginlib.tools;

public interface ITempusCallInfo {
	public void callInfo(int reqId, int resultCode, String callBack, String extra);
}
