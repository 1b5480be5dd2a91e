/*
 * On a long press, records the pressed row's order in selectedOrder and shows a delete
 * confirmation wired to DeleteConfirmListener and DeleteCancelListener.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.Button;

import com.dorteno.model.Order;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * 
 * 目的: 长按点击事件
 */
final class OrderItemLongClickListener implements View.OnLongClickListener
{
	OrderItemLongClickListener(final OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(final View view) {
		final Button button = (Button)view.findViewById(R.id.orderState);
		adapter.activity.selectedOrder = (Order) adapter.activity.pendingOrders.get(Integer.valueOf(button.getTag().toString()));

		adapter.activity.dialog = Utils.showConfirmDialog(adapter.activity, adapter.activity.getString(R.string.mes_delete_msg), adapter.activity.getString(R.string.determine),
				adapter.activity.getString(R.string.cancel), new DeleteConfirmListener(this), new DeleteCancelListener(this));
		// Returning true consumes the long press, so the row's click listener does not also open
		// the detail screen.
		return true;
	}
	final OrderListAdapter adapter;
}
