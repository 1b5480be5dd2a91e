/*
 * Renders the loaded detail on the activity: what 1 shows the HTML intro and the picture and
 * chooses which views to hide, and what 2 shows the no-data text.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorteno.image.ImageRequest;
import com.dorteno.zsqd61.R;

final class InstructionHandler extends Handler {
	private final InstructionActivity activity;

	InstructionHandler(InstructionActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// If detailInfo is still null, nothing changes and the loading layout stays visible.
			if (activity.detailInfo != null) {
				activity.loadingLayout.setVisibility(View.GONE);
				// Loaded as UTF-8 HTML text rather than fetched from a URL.
				activity.contentWebView.loadDataWithBaseURL(null, activity.detailInfo.getInfoIntro(), "text/html", "utf-8", null);
				if (activity.detailInfo.getShowPic().length() <= 0) {
					activity.imageView.setVisibility(View.GONE);
				} else {
					activity.imageView.setVisibility(View.VISIBLE);
					Integer defaultResId = Integer.valueOf(R.drawable.def_icon);
					activity.imageView.loadWithPlaceholder(new ImageRequest(activity.detailInfo.getShowPic()), defaultResId);
				}
				// Final visibility depends on the content: if both are empty only emptyView shows;
				// if the intro is empty but a picture exists the web view is hidden; if the
				// picture is empty but an intro exists the image is hidden again.
				if (activity.detailInfo.getInfoIntro().equals("") && activity.detailInfo.getShowPic().equals("")) {
					activity.imageView.setVisibility(View.GONE);
					activity.scrollView.setVisibility(View.GONE);
					activity.contentWebView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);
					return;
				} else if (activity.detailInfo.getInfoIntro().equals("") && !activity.detailInfo.getShowPic().equals("")) {
					activity.contentWebView.setVisibility(View.GONE);
					return;
				} else if (!activity.detailInfo.getInfoIntro().equals("") && activity.detailInfo.getShowPic().equals("")) {
					activity.imageView.setVisibility(View.GONE);
					return;
				}
			}
			return;
		case 2:
			// Failure hides the scroll view as well as the loading layout, so only the no-data
			// message remains.
			activity.loadingLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.GONE);
			activity.emptyView.setText(R.string.nodata);
			activity.emptyView.setVisibility(View.VISIBLE);
			return;
		default:
			return;
		}
	}
}
