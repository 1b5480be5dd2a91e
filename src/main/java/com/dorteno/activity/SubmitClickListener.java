/*
 * Confirm handler that asks OrderDetailActivity to cancel the order in orderCodes, then closes the
 * dialog.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 提交订单的确定点击事件
 */
final class SubmitClickListener implements View.OnClickListener
{
	SubmitClickListener(final OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View arg0) {
		OrderDetailActivity.cancelOrder(activity, activity.orderCodes);
		activity.dismissDialog();
	}
	private final OrderDetailActivity activity;
}
