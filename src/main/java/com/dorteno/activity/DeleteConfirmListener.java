/*
 * Confirm button of the delete confirmation. It closes the dialog, then deletes the order that
 * OrderItemLongClickListener stored in selectedOrder when its status allows. Otherwise it shows a
 * one-button failure dialog whose button is handled by DeleteFailConfirmListener.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * 
 * 目的: 删除订单点击 
 */
final class DeleteConfirmListener implements View.OnClickListener
{
	/**
	 * @param itemLongClickListener 父类对象
	 */
	DeleteConfirmListener(
			final OrderItemLongClickListener itemLongClickListener) {
		this.longClickListener = itemLongClickListener;
	}

	@Override
	public final void onClick(final View arg0) {
		longClickListener.adapter.activity.dismissDialog();
		final int purchaseState = longClickListener.adapter.activity.selectedOrder.getStatus();
		// Only statuses 3 and 5 are sent to deleteOrder; every other status gets the order_fail
		// notice instead.
		if (purchaseState == 3 || purchaseState == 5) {
			longClickListener.adapter.activity.deleteOrder(String.valueOf(longClickListener.adapter.activity.selectedOrder.getOrderCode()),
					longClickListener.adapter.activity.selectedOrder);
		} else {
			longClickListener.adapter.activity.dialog = Utils.showConfirmDialog(longClickListener.adapter.activity, longClickListener.adapter.activity.getString(R.string.order_fail)
					, longClickListener.adapter.activity.getString(R.string.determine), "", new DeleteFailConfirmListener(this), null);
		}
	}
	final OrderItemLongClickListener longClickListener;
}
