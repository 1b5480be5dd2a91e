/*
 * Updates the shared menu badge on the Looper of the thread that built it, whenever the service
 * posts message code 100. It shows the newpop drawable while the service's hasUnread is nonzero
 * and hides the badge otherwise.
 */
package com.dorteno;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorteno.activity.MainActivity;
import com.dorteno.zsqd61.R;

final class BadgeHandler extends Handler {
	final DHotelService service;

	BadgeHandler(DHotelService dhotelservice) {
		super();
		this.service = dhotelservice;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Other codes are ignored. MessageCallback sends 100 after each received message.
		case 100:
			if (service.hasUnread != 0) {
				Drawable draw = service.getApplicationContext().getResources().getDrawable(R.drawable.newpop);
				MainActivity.menuBadge.setBackgroundDrawable(draw);
				MainActivity.menuBadge.setVisibility(View.VISIBLE);
			} else {
				MainActivity.menuBadge.setVisibility(View.GONE);
			}			
			break;
		default:
			break;
		}
	}
}
