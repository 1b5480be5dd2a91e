/*
 * Click handler that only closes the order detail activity's current dialog through dismissDialog
 * when its view is tapped.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 确定点击事件
 */
final class ActionClickListener implements View.OnClickListener
{
	ActionClickListener(final OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View arg0) {
		activity.dismissDialog();

	}
	private final OrderDetailActivity activity;
}
