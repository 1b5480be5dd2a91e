/*
 * Stores the bound update service on UpdateActivity when the binding connects and clears it on
 * disconnect, so activity.service is null whenever there is no live connection.
 */
package com.dorteno.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorteno.ServiceBinder;

final class UpdateServiceConnection implements ServiceConnection {
	final UpdateActivity activity;

	UpdateServiceConnection(UpdateActivity act) {
		activity = act;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The IBinder must be a ServiceBinder, or this cast throws ClassCastException.
		activity.service = ((ServiceBinder) service).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}
}
