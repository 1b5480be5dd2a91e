/*
 * Opens the message screen on click, first hiding MainActivity's static menu badge so the marker
 * is gone once the user goes to read messages.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

import com.dorteno.DHotelApplication;

final class MessageClickListener implements View.OnClickListener {

	MessageClickListener(FirstPageActivityStandard owner) {
		standard = owner;
	}

	@Override
	public final void onClick(View v) {
		MainActivity.menuBadge.setVisibility(View.GONE);
		
		//进入消息界面
		Intent intent = new Intent();
		intent.setClass(DHotelApplication.getContext(), MessageActivity.class);
		standard.startActivity(intent);
	}

	final FirstPageActivityStandard standard;
	
}
