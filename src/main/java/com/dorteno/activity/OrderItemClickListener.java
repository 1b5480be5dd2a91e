/*
 * Opens OrderDetailActivity for a tapped order row, passing the order code, creation time, pay
 * state and the status text shown on the row's button.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorteno.model.Order;
import com.dorteno.zsqd61.R;

/**
 * 
 * 目的: 订单点击事件
 */
final class OrderItemClickListener implements View.OnClickListener
{
	OrderItemClickListener(final OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
		final Button button = (Button)view.findViewById(R.id.orderState);
		// The row's own tag holds its OrderViewHolder, so the list position is read from the
		// orderState button's tag, which OrderListAdapter resets on every bind.
		adapter.activity.selectedOrder = (Order) adapter.activity.pendingOrders.get(Integer.valueOf(button.getTag().toString()));
		final String codes = adapter.activity.selectedOrder.getOrderCode();
		final Intent getActivity = new Intent(adapter.activity, OrderDetailActivity.class);
		getActivity.putExtra("codes", codes);
		getActivity.putExtra("orderState", button.getText().toString());
		getActivity.putExtra("creatTime", adapter.activity.selectedOrder.getCreateTime());
		getActivity.putExtra("isDone", adapter.activity.selectedOrder.getPayState());
		adapter.activity.startActivity(getActivity);
	}
	private final OrderListAdapter adapter;
}
