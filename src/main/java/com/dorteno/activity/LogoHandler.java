/*
 * Drives the logo screen. What 0 sets the logo background, what 2 either shows the fetched picture
 * pages or closes the screen, and what 3 opens the update dialog using data from the message
 * bundle. UpdateDismissListener sends what 2 when an update dialog with a memo is dismissed.
 */
package com.dorteno.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class LogoHandler extends Handler {
	private final LogoActivity activity;

	LogoHandler(LogoActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.logoLayout.setBackgroundResource(R.drawable.logo);
			return;
		case 2:
			Utils.log();
			// Stores showLogo as false and commits synchronously before deciding what to show.
			activity.preferences = activity.getSharedPreferences("DHotelService", Context.MODE_PRIVATE);
			activity.hasStarted = activity.preferences.getBoolean("showLogo", true);
			activity.hasStarted = true;
			if (activity.hasStarted) {
				activity.hasStarted = false;
				SharedPreferences.Editor editor = activity.preferences.edit();
				editor.putBoolean("showLogo", activity.hasStarted);
				editor.commit();
				if (activity.pictureList != null && activity.pictureList.size() > 0) {
					Toast.makeText(DHotelApplication.getContext(), R.string.logo_toast, Toast.LENGTH_SHORT).show();
					activity.pageControl.setPageCount(activity.pictureList.size());
					activity.pageControl.setCurrentPage(0);
					// Adds one page per picture, built by LogoActivity.buildPictureView from its
					// index, matching the page count set above.
					for (int i = 0; i < activity.pictureList.size(); i++) {
						new StringBuilder(String.valueOf(activity.pictureList.size())).append(" popList.size()").toString();
						Utils.log();
						activity.viewFlipper.addView(LogoActivity.buildPictureView(activity, i));
					}
					activity.viewFlipper.setVisibility(View.VISIBLE);
					// the picture pages stay open instead of closing the logo screen
					return;
				} else {
					// With no pictures, the flipper is hidden and the screen closes below.
					activity.viewFlipper.setVisibility(View.GONE);
				}
			}
			activity.close();
			return;
		case 3:
			// Drops any other pending what 3 messages so that only this one opens an update
			// dialog.
			removeMessages(3);
			Bundle bundle = msg.getData();
			String memo = bundle.getString("memo");
			String updateurl = bundle.getString("updateurl");
			// When forceupdate is true an empty string is passed as the last argument; otherwise
			// the update_next label is passed.
			if (bundle.getBoolean("forceupdate", false)) {
				LogoActivity.showUpdateDialog(activity, updateurl, memo, "");
				return;
			} else {
				LogoActivity.showUpdateDialog(activity, updateurl, memo, activity.getString(R.string.update_next));
				return;
			}
		default:
			return;
		}
	}
}
