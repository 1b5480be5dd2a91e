/*
 * Applies a content-service result to the screen. Code 1 renders the InfoBrief's intro HTML in the
 * WebView and loads its picture with a default icon. It then hides whichever of picture or text is
 * empty, or all content if both are. Code 2 replaces the content with the no-data text.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorteno.model.InfoBrief;
import com.dorteno.image.ImageRequest;
import com.dorteno.zsqd61.R;

final class ContentServiceHandler extends Handler {
	final ContentServiceActivity activity;

	ContentServiceHandler(ContentServiceActivity paramContentServiceActivity) {
		this.activity = paramContentServiceActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 1:
			new InfoBrief();
			InfoBrief localInfoBrief = (InfoBrief) paramMessage.obj;
			// Null base and history URLs; the intro string is rendered as UTF-8 HTML.
			activity.contentWebView.loadDataWithBaseURL(null, localInfoBrief.getInfoIntro(), "text/html", "utf-8",
					null);
			Integer localInteger = Integer.valueOf(R.drawable.def_icon);
			// def_icon is the placeholder shown until, or instead of, the picture.
			activity.image.loadWithPlaceholder(new ImageRequest(localInfoBrief.getShowPic()), localInteger);
			// With both fields empty, only the empty view stays visible; with one empty, just that
			// field's view is hidden. With neither empty, nothing is hidden.
			if ((localInfoBrief.getInfoIntro().equals("")) && (localInfoBrief.getShowPic().equals(""))) {
				activity.image.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.GONE);
				activity.contentWebView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
			} else if ((localInfoBrief.getInfoIntro().equals("")) && (!localInfoBrief.getShowPic().equals(""))) {
				activity.contentWebView.setVisibility(View.GONE);
			} else if ((!localInfoBrief.getInfoIntro().equals("")) && (localInfoBrief.getShowPic().equals(""))) {
				activity.image.setVisibility(View.GONE);
			}
			activity.loadingLayout.setVisibility(View.GONE);
			return;
		// Code 2 comes from the callback's failure paths; emptyView is reused to show the
		// localized no-data string.
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.GONE);
			activity.emptyView.setText(activity.getResources().getString(R.string.nodata));
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
