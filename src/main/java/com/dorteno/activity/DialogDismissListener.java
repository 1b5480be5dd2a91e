/*
 * Dismisses the activity's dialog field directly on click, so that field must be non-null by the
 * time the click arrives.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 手机号输入框取消
 */
final class DialogDismissListener implements View.OnClickListener {

	final OrderSubmittedActivity activity;

	DialogDismissListener(OrderSubmittedActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		activity.dialog.dismiss();
    }
}
