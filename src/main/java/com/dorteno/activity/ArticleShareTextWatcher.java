/*
 * Keeps the activity's countText label showing how many of 140 characters remain in contentEdit.
 * The label is rebuilt on every text change from two string resources placed around the remaining
 * count. Only onTextChanged does any work; the other two callbacks are empty.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class ArticleShareTextWatcher implements TextWatcher {
	private final ArticleShareActivity activity;

	ArticleShareTextWatcher(ArticleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		final int current = activity.contentEdit.toString().length();
		final String sCurrent = new StringBuilder(String.valueOf(current)).toString();
		Utils.log();
		StringBuilder  builder = new StringBuilder(activity.getResources().getString(R.string.you_can_enter));
		// The remaining count is 140 minus the current text length. For example, 25 typed
		// characters give 115, and past 140 characters the number turns negative.
		builder.append(140 - activity.contentEdit.getText().length());
		builder.append(activity.getResources().getString(R.string.writting));
		activity.countText.setText(builder.toString());
	}
}
