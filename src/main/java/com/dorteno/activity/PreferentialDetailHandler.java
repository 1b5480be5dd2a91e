/*
 * Applies the promotion detail result on the main thread. Title, period and intro come from the
 * message data, and the products already placed in the activity's items are shown through a
 * DetailAdapter created on first use.
 */
package com.dorteno.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * what 1 shows the promotion (title, period, intro) and its products; what 2 shows the empty text.
 */
final class PreferentialDetailHandler extends Handler {
	final PreferentialDetailActivity activity;

	PreferentialDetailHandler(PreferentialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.detailTitleView.setText(data.getString("title"));
			// Times are longs that default to 0 when PromotionDetailCallback found none;
			// formatDate turns each one into the displayed text.
			activity.timeView.setText(PreferentialDetailActivity.formatDate(data.getLong("begintime")) + " - "
					+ PreferentialDetailActivity.formatDate(data.getLong("endtime")));
			activity.contentView.setText(data.getString("intro"));
			// The adapter is created once, and later results only notify it of changes.
			if (activity.adapter == null) {
				activity.adapter = new DetailAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			// The list sits in a scroll view, so it is given the full height of its rows.
			PreferentialDetailActivity.setListViewHeight(activity.listView);
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
