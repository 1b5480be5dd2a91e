package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.image.ImageRequest;
import com.dorteno.zsqd61.R;

/**
 * Runs on the handler's thread; what 1 shows the loaded detail and what 2 shows the no-data state.
 */
final class InstructionHandler extends Handler {
	private final InstructionActivity activity;

	InstructionHandler(InstructionActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.detailInfo != null) {
				// The visibility values 8 and 0 are View.GONE and View.VISIBLE.
				activity.loadingLayout.setVisibility(8);
				activity.contentWebView.loadDataWithBaseURL(null, activity.detailInfo.getInfoIntro(), "text/html", "utf-8", null);
				// An empty picture address hides the image rather than loading it.
				if (activity.detailInfo.getShowPic().length() <= 0) {
					activity.imageView.setVisibility(8);
				} else {
					activity.imageView.setVisibility(0);
					Integer defaultResId = Integer.valueOf(R.drawable.def_icon);
					activity.imageView.loadWithPlaceholder(new ImageRequest(activity.detailInfo.getShowPic()), defaultResId);
				}
				// With neither intro nor picture, all content is hidden and only the empty view
				// shows.
				if (activity.detailInfo.getInfoIntro().equals("") && activity.detailInfo.getShowPic().equals("")) {
					activity.imageView.setVisibility(8);
					activity.scrollView.setVisibility(8);
					activity.contentWebView.setVisibility(8);
					activity.emptyView.setVisibility(0);
					return;
				} else if (activity.detailInfo.getInfoIntro().equals("") && !activity.detailInfo.getShowPic().equals("")) {
					activity.contentWebView.setVisibility(8);
					return;
				} else if (!activity.detailInfo.getInfoIntro().equals("") && activity.detailInfo.getShowPic().equals("")) {
					activity.imageView.setVisibility(8);
					return;
				}
			}
			return;
		case 2:
			activity.loadingLayout.setVisibility(8);
			activity.scrollView.setVisibility(8);
			activity.emptyView.setText(R.string.nodata);
			activity.emptyView.setVisibility(0);
			return;
		default:
			return;
		}
	}
}
