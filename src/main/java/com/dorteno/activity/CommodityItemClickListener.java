/*
 * Opens CommodityActivity for the product of a tapped order detail row, passing the product id as
 * the id extra.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorteno.model.Order;

/**
 * OrderDetail商品详情点击跳转事件
 */
final class CommodityItemClickListener implements AdapterView.OnItemClickListener
{
	CommodityItemClickListener(final OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View aView, final int currentPosition, final long id) {
		// List positions are offset by one from items, so position 1 reads items[0], and that
		// row's Order supplies the product id.
		final Order orderTempOrder = (Order) activity.items.get(currentPosition-1); 

		final int commodityId = orderTempOrder.getProductId();
		final Intent intentActivity = new Intent(activity, CommodityActivity.class);
		intentActivity.putExtra("id", commodityId);
		activity.startActivity(intentActivity);
	}
	private final OrderDetailActivity activity;
}
