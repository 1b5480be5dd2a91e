package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.dorteno.model.InfoBrief;
import com.dorteno.image.ImageRequest;
import com.dorteno.zsqd61.R;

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
			activity.loadingLayout.setVisibility(View.GONE);
			// Html.fromHtml turns the intro's markup into styled spans for a plain TextView.
			activity.contentView.setText(Html.fromHtml(localInfoBrief.getInfoIntro()));
			Integer localInteger = Integer.valueOf(R.drawable.def_icon);
			activity.image.loadWithPlaceholder(new ImageRequest(localInfoBrief.getShowPic()), localInteger);
			// The image is made visible first, so the checks below only need to hide it.
			activity.image.setVisibility(View.VISIBLE);
			// Each branch returns early; when both fields are non-empty, none matches and both
			// image and text stay visible.
			if ((localInfoBrief.getInfoIntro().equals("")) && (localInfoBrief.getShowPic().equals(""))) {
				activity.image.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.GONE);
				activity.contentView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
				return;
			}
			if ((localInfoBrief.getInfoIntro().equals("")) && (!localInfoBrief.getShowPic().equals(""))) {
				activity.contentView.setVisibility(View.GONE);
				activity.image.setVisibility(View.VISIBLE);
				return;
			}
			if ((!localInfoBrief.getInfoIntro().equals("")) && (localInfoBrief.getShowPic().equals(""))) {
				activity.image.setVisibility(View.GONE);
				return;
			}
			return;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.GONE);
			activity.emptyView.setText(activity.getResources().getString(R.string.nodata));
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
