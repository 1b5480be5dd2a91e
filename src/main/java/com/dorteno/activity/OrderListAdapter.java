/*
 * Feeds OrderActivity's pendingOrders to the order list. Each row shows the order code, price,
 * creation time and a status button, and reuses an OrderViewHolder stored in the row's tag. Click,
 * long-click and status-button listeners are attached only when a row is inflated; they find their
 * order later through the button's tag, which is reset to the position on every bind.
 */
package com.dorteno.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorteno.model.Order;
import com.dorteno.zsqd61.R;

/**
 * 
 * 目的: 订单列表的适配器
 */
final class OrderListAdapter extends BaseAdapter
{
	OrderListAdapter(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.pendingOrders.size();
	}

	@Override
	public final Object getItem(final int arg0) {
		return activity.pendingOrders.get(arg0);
	}

	@Override
	public final long getItemId(final int arg0) {
		return arg0;
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup parent) {
		View retView = null;
		final OrderViewHolder cache;

		// Binding overwrites the shared selectedOrder with each drawn row's order, so the click
		// listeners set it again from the tapped row before using it.
		activity.selectedOrder = (Order) activity.pendingOrders.get(position); 

		if (view == null) {
			retView = activity.getLayoutInflater().inflate(R.layout.order_list_item, parent, false);
			retView.setTag(Integer.valueOf(position));
			retView.setOnClickListener(new OrderItemClickListener(this));
			retView.setOnLongClickListener(new OrderItemLongClickListener(this));
			cache = new OrderViewHolder(activity);
			cache.orderCode = (TextView) retView.findViewById(R.id.orderCode);
			cache.price = (TextView) retView.findViewById(R.id.price);
			cache.orderTime = (TextView) retView.findViewById(R.id.makeOrderTime);
			cache.orderState = (Button) retView.findViewById(R.id.orderState);
			cache.orderState.setOnClickListener(new OrderStateClickListener(this));
			// Replaces the position tag set above, so from here on the row's tag is the holder.
			retView.setTag(cache);
		} else {
			retView = view;
			cache = (OrderViewHolder) retView.getTag();
		}

		// 添加提示文字
		cache.orderCode.setText(activity.getString(R.string.order_num) + activity.selectedOrder.getOrderCode());

		final Spannable WordtoSpan = new SpannableString(activity.getResources()
				.getString(R.string.xml_rmb) + activity.selectedOrder.getOrderPrice());        
		// Enlarges only the first character of the xml_rmb text to 23 px.
		WordtoSpan.setSpan(new AbsoluteSizeSpan(23), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		cache.price.setText(WordtoSpan);
		cache.orderTime.setText(activity.getString( R.string.order_data) + activity.selectedOrder.getCreateTime());

		// Unpaid orders, whose status text equals the no_paid string, get a red button with white
		// text; all others get plain green text with no background.
		if (!activity.getResources().getString(R.string.no_paid).equals(activity.selectedOrder.getStatusText())) {
			cache.orderState.setBackgroundDrawable(null);
			cache.orderState.setTextColor(Color.parseColor("#327306"));
		} else {
			cache.orderState.setBackgroundResource(R.drawable.sms_btn_red);
			cache.orderState.setTextColor(Color.parseColor("#ffffff"));
		}
		cache.orderState.setText(activity.selectedOrder.getStatusText());
		cache.orderState.setTag(Integer.valueOf(position));
		return retView;
	}
	final OrderActivity activity;
}
