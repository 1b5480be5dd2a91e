/*
 * Cancel button of the delete confirmation shown by OrderItemLongClickListener; it reaches the
 * order list activity through the adapter and closes the dialog.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 取消删除订单 
 */
final class DeleteCancelListener implements View.OnClickListener
{
	/**
	 * @param itemLongClickListener 父类对象
	 */
	DeleteCancelListener(final OrderItemLongClickListener itemLongClickListener) {
		this.longClickListener = itemLongClickListener;
	}

	@Override
	public final void onClick(final View arg0) {
		longClickListener.adapter.activity.dismissDialog();
	}
	private final OrderItemLongClickListener longClickListener;
}
