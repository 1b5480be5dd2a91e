/*
 * Sends info lines and IOException details to the Android log under one fixed tag.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.util.Log;

import java.io.IOException;

/**
 * Log helper of the pay plugin lib.
 */
public class LogTools {
	private static final String TAG = "TempusPay";

	public void i(String msg) {
		Log.i(TAG, msg);
	}

	public void e(IOException e) {
		// valueOf turns a null message into the text "null", so Log.e always gets a string.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
