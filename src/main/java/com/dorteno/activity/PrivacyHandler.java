/*
 * Renders PrivacyCallback's result on the main thread. The intro is shown as HTML and the picture
 * is loaded through an ImageRequest, falling back to the empty view when both are blank.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.dorteno.image.ImageRequest;
import com.dorteno.model.InfoBrief;
import com.dorteno.zsqd61.R;

/**
 * what 1 shows the loaded privacy text and picture, hiding whichever is empty; what 2 shows the
 * no-data text.
 */
final class PrivacyHandler extends Handler {
	final PrivacyActivity activity;

	PrivacyHandler(PrivacyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			InfoBrief info = (InfoBrief) msg.obj;
			activity.loadingLayout.setVisibility(View.GONE);
			// The intro is set before the emptiness checks, so a blank intro with a picture leaves
			// an empty text above the image.
			activity.contentView.setText(Html.fromHtml(info.getInfoIntro()));
			// When both are blank, the whole scroll area is hidden instead of showing an empty
			// page.
			if (info.getInfoIntro().equals("") && info.getShowPic().equals("")) {
				activity.imageView.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
			} else if (info.getShowPic().equals("")) {
				activity.imageView.setVisibility(View.GONE);
			} else {
				// def_icon is passed as the placeholder for this load.
				activity.imageView.loadWithPlaceholder(new ImageRequest(info.getShowPic()), R.drawable.def_icon);
			}
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.GONE);
			// what 2 always replaces the empty text with the no-data string before showing it.
			activity.emptyView.setText(activity.getResources().getString(R.string.nodata));
			activity.emptyView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
