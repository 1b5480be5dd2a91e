/*
 * Shows how many of 140 characters remain in the share text, recomputed from the edit field on
 * every text change; the before and after hooks do nothing.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorteno.util.Utils;

final class WeiboTextWatcher implements TextWatcher {

	final WeiboShareActivity activity;

	WeiboTextWatcher(WeiboShareActivity act) {
		activity = act;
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
		String weiboContent = activity.contentEdit.toString();
		String weibo = weiboContent.length() + "";
		Utils.log();

		// 显示剩余可输入的字数
		int num = 140 - activity.contentEdit.getText().length();

		// The count goes negative past the limit; for example, 150 characters shows -10.
		activity.countText.setText(num + "");

	}
}
