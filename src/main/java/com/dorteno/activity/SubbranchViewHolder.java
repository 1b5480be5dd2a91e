package com.dorteno.activity;

import android.widget.TextView;

/**
 * Holds the name TextView of one branch row so SubbranchListAdapter can reuse it.
 */
final class SubbranchViewHolder {

	final SubbranchListActivity activity;

	TextView nameView;

	SubbranchViewHolder(SubbranchListActivity act) {
		activity = act;
	}

}
