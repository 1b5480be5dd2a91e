/*
 * Opens a ProgressDialog with no title and the given message, not indeterminate and cancelable,
 * and returns it for the caller to dismiss.
 */
package com.dorteno.alipay;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Progress dialog shown while the Alipay service works.
 */
public final class ProgressHelper {
	public static ProgressDialog show(Activity activity, String message) {
		return ProgressDialog.show(activity, null, message, false, true);
	}
}
