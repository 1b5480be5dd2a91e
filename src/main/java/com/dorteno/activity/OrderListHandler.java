/*
 * Runs on the main thread when OrderListCallback posts message 1. It copies the freshly loaded
 * orders into pendingOrders, the list the adapter reads, and creates and attaches OrderListAdapter
 * on the first load. It then redraws and shows or hides the empty layout according to whether any
 * orders arrived.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 
 * 目的: 直接退出Activity时显示当前订单列表，删除订单时显示剩余的订单列表
 */
final class OrderListHandler extends Handler {
	OrderListHandler(final OrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// Drops any further queued message 1 so that one load does not redraw the list twice.
			activity.handler.removeMessages(1);
			// 隐藏进度条
			activity.loadingLayout.setVisibility(View.GONE);

			// 展现订单列表
			if (!activity.orders.isEmpty()) {
				if (activity.orderAdapter == null) {
					// 第一次打开订单列表
					activity.pendingOrders.clear();
					activity.pendingOrders.addAll(activity.orders);

					activity.orderAdapter = new OrderListAdapter(activity);
					activity.orderListView.setAdapter(activity.orderAdapter);
					activity.orderAdapter.notifyDataSetChanged();

					// 隐藏空页面信息提示
					activity.emptyLayout.setVisibility(View.GONE);
				} else {
					// 刷新订单列表信息
					activity.pendingOrders.clear();
					activity.pendingOrders.addAll(activity.orders);
					activity.orderAdapter.notifyDataSetChanged();
					// 隐藏空页面信息提示
					activity.emptyLayout.setVisibility(View.GONE);
				}
			} else {
				if (activity.orderAdapter != null) {
					activity.pendingOrders.clear();
				}
				activity.pendingOrders.addAll(activity.orders);
				activity.orderAdapter.notifyDataSetChanged();
				// 显示空页面信息提示
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private final OrderActivity activity;
}
