/*
 * Cancel-button handler that closes the order detail activity's current dialog through
 * dismissDialog and does nothing else.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 取消按钮，关闭对话框
 */
final class CloseClickListener implements View.OnClickListener
{
	CloseClickListener(final OrderDetailActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(final View arg0) {
		activity.dismissDialog();
	}
	private final OrderDetailActivity activity;
}
