/*
 * Refresh button handler, ignored while the progress dialog shows: it disables the button, clears
 * orders so the reload does not append duplicates, and reloads with the dialog flag set.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 再次刷新订单 
 */
final class OrderRefreshClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(final View arg0) {
		// 刷新订单列表
		if (!activity.progressDialog.isShowing()) {
			activity.rightButton.setEnabled(false);
			activity.orders.clear();
			final int pageNum = activity.pageSize;
			activity.loadOrders(Boolean.valueOf(true));
		}				
	}

	OrderRefreshClickListener(final OrderActivity activity) {
		this.activity = activity;
	}

	private final OrderActivity activity;
}
