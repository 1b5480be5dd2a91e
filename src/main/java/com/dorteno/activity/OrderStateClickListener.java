/*
 * Opens OrderDetailActivity when a row's status button is tapped, with the same extras as a row
 * click: order code, creation time, the button's status text and pay state.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorteno.model.Order;

/**
 * 
 * 目的: 订单状态点击事件
 */
final class OrderStateClickListener implements View.OnClickListener
{
	OrderStateClickListener(final OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View state) {
		// The button's tag is the row position set by OrderListAdapter on each bind, so it indexes
		// pendingOrders directly.
		adapter.activity.selectedOrder = (Order) adapter.activity.pendingOrders.get(Integer.valueOf(state.getTag().toString()));
		final String codes = adapter.activity.selectedOrder.getOrderCode();
		final Intent getActivity = new Intent(adapter.activity, OrderDetailActivity.class);
		getActivity.putExtra("codes", codes);
		getActivity.putExtra("creatTime", adapter.activity.selectedOrder.getCreateTime());
		getActivity.putExtra("orderState", ((Button) state).getText().toString());
		getActivity.putExtra("isDone", adapter.activity.selectedOrder.getPayState());
		adapter.activity.startActivity(getActivity);
	}
	private final OrderListAdapter adapter;
}
