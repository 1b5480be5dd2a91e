/*
 * Opens the product page for the cart row that was tapped.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorteno.model.Product;

/**
 * Opens the product page of the tapped cart row.
 */
final class CartItemClickListener implements AdapterView.OnItemClickListener {
	final ShoppingTrolleyActivity activity;

	CartItemClickListener(ShoppingTrolleyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, CommodityActivity.class);
		Bundle bundle = new Bundle();
		// position indexes cartItems, so the adapter must show that list in the same order.
		bundle.putInt("id", ((Product) activity.cartItems.get(position)).getId());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
