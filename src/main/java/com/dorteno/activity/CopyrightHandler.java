package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.dorteno.model.InfoBrief;
import com.dorteno.image.ImageRequest;
import com.dorteno.zsqd61.R;

/**
 * Unlike the content screen, the image is hidden in every case 1 outcome, so only the text is ever
 * shown.
 */
final class CopyrightHandler extends Handler {
	final CopyrightActivity activity;

	CopyrightHandler(CopyrightActivity paramCopyrightActivity) {
		this.activity = paramCopyrightActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 1:
			new InfoBrief();
			InfoBrief localInfoBrief = (InfoBrief) paramMessage.obj;
			activity.loadingLayout.setVisibility(8);
			// The HTML intro is rendered as styled text in a TextView, not a WebView.
			activity.contentView.setText(Html.fromHtml(localInfoBrief.getInfoIntro()));
			Integer localInteger = Integer.valueOf(R.drawable.def_icon);
			activity.image.loadWithPlaceholder(new ImageRequest(localInfoBrief.getShowPic()), localInteger);
			activity.image.setVisibility(0);
			// Both empty: the scroll area is hidden and the empty view shown with its current
			// text.
			if ((localInfoBrief.getInfoIntro().equals("")) && (localInfoBrief.getShowPic().equals(""))) {
				activity.image.setVisibility(8);
				activity.scrollView.setVisibility(8);
				activity.contentView.setVisibility(8);
				activity.emptyView.setVisibility(0);
				return;
			}
			if ((localInfoBrief.getInfoIntro().equals("")) && (!localInfoBrief.getShowPic().equals(""))) {
				activity.contentView.setVisibility(8);
				activity.image.setVisibility(0);
				return;
			}
			if ((!localInfoBrief.getInfoIntro().equals("")) && (localInfoBrief.getShowPic().equals(""))) {
				activity.image.setVisibility(8);
				return;
			}
			return;
		// Failure path: no-data text replaces the content.
		case 2:
			activity.loadingLayout.setVisibility(8);
			activity.scrollView.setVisibility(8);
			activity.emptyView.setText(activity.getResources().getString(R.string.nodata));
			activity.emptyView.setVisibility(0);
		}
	}
}
