/*
 * Strips every hyphen from the stored phone string, so 12-34 becomes 1234, then passes it to the
 * activity's call method.
 */
package com.dorteno.activity;

final class CallHotlineDialRunnable implements Runnable {
	private final CallHotlineActivity activity;
	private final String phone;

	CallHotlineDialRunnable(CallHotlineActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void run() {
		final String number = phone.replace("-", "");
		activity.call(number);
	}
}
