/*
 * Binds each Product in the activity's items list to a home_list_item row showing picture, name,
 * price and special price. Every method reads the activity's list at call time, so the rows always
 * follow what the list holds when the list is asked to redraw.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

/**
 * Lists the products of the promotion shown by PreferentialDetailActivity.
 */
final class DetailAdapter extends BaseAdapter {
	final PreferentialDetailActivity activity;

	DetailAdapter(PreferentialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The activity's list is read directly rather than copied, so the count always matches it.
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is; every field is set again below, so nothing of its old
		// product remains.
		if (view == null) {
			view = View.inflate(activity, R.layout.home_list_item, null);
		}
		// Elements are cast to Product, so any other element type throws ClassCastException.
		Product product = (Product) activity.items.get(position);
		((SmartImageView) view.findViewById(R.id.showpic)).loadWithPlaceholder(
				new ImageRequest(product.getShowPic()), R.drawable.def_icon);
		((TextView) view.findViewById(R.id.productname)).setText(product.getName());
		((TextView) view.findViewById(R.id.price)).setText(product.getPrice());
		((TextView) view.findViewById(R.id.specialprice)).setText(product.getSpecialPrice());
		return view;
	}
}
