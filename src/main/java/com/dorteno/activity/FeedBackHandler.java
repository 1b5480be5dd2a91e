/*
 * Applies the outcome of a feedback load on the handler's thread. A what of 0 means the load
 * finished and pendingList holds the new entries; a what of 1 means it failed. Both paths hide the
 * loading view, and an empty or failed load shows the feed_fail text in place of the list.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorteno.zsqd61.R;

final class FeedBackHandler extends Handler {
	final ViewFeedBackActivity activity;

	FeedBackHandler(ViewFeedBackActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingLayout.setVisibility(View.GONE);

			if (activity.pendingList.size() > 0) {
				activity.feedBacks.addAll(activity.pendingList);
				// An earlier empty load hid the list; show it again.
				activity.noText.setVisibility(View.GONE);
				activity.feedBackList.setVisibility(View.VISIBLE);

				// The adapter is created on the first non-empty load and only notified after that,
				// since it reads feedBacks directly.
				if (null != activity.feedAdapter) {
					activity.feedAdapter.notifyDataSetChanged();
				} else {
					activity.feedAdapter = new FeedBackAdapter(activity);
					activity.feedBackList.setAdapter(activity.feedAdapter);
				}

			} else {
				activity.feedBackList.setVisibility(View.GONE);

				activity.noText.setText(R.string.feed_fail);
				activity.noText.setVisibility(View.VISIBLE);

			}

			break;
		case 1:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.feedBackList.setVisibility(View.GONE);

			activity.noText.setText(R.string.feed_fail);

			activity.noText.setVisibility(View.VISIBLE);
			break;
		}
	}
}
