/*
 * Opens CommodityActivity for a tapped search result, passing its product id as the int extra "id"
 * with request code 100.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorteno.model.Product;

final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Positions at or past resultCache's size are ignored. With 10 cached results, position 10
		// (for example a footer row) returns early.
		if (position >= activity.resultCache.size())
			return;
		int productId = ((Product) activity.resultCache.get(position)).getId();
		Intent i = new Intent(activity.getApplicationContext(), CommodityActivity.class);
		Bundle b = new Bundle();
		b.putInt("id", productId);
		i.putExtras(b);
		activity.startActivityForResult(i, 100);
	}// end method
}// end class
