/*
 * Caches one feedback row's three TextViews so FeedBackAdapter can reuse recycled rows without
 * repeating the lookups.
 */
package com.dorteno.activity;

import android.widget.TextView;

final class FeedBackViewHolder {

	final ViewFeedBackActivity activity;

	TextView contentText;

	TextView timeText;

	TextView feedTimeText;

	FeedBackViewHolder(ViewFeedBackActivity act) {
		activity = act;
	}

}
