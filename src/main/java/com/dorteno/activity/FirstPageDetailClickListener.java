/*
 * Handles taps on a first-page detail row. It splits the view's '|'-separated tag and starts the
 * screen for its type: an advert, a product or a category. The display name comes from the row's
 * detailtitle text, which turns white on every tap. Product and category screens are started for a
 * result with request code 100, so FirstPageActivity is called back when they close; adverts are
 * started without one.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

/**
 * Like FirstPageDetailImageClickListener, but the tag is "type|id|catlevel|level" and the name is read from
 * the row's title text.
 */
final class FirstPageDetailClickListener implements View.OnClickListener {

	FirstPageDetailClickListener(FirstPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		String title = "";
		TextView titleTextView = (TextView)v.findViewById(R.id.detailtitle);
		// The title is highlighted white when tapped and is not reset here.
		titleTextView.setTextColor(Color.parseColor("#ffffff"));

		title = titleTextView.getText().toString();	
		
		// The row must carry a tag. A missing tag throws NullPointerException here, and a
		// non-numeric type or id throws NumberFormatException below.
		String label = v.getTag().toString();
		String[] temp = label.split("\\|");		
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
			
		// Example: tag "3|12|2|1" opens CategoryContentActivity with id 12 and catlevel 2. Tag
		// "3|12|2|0" opens MultipleCategoryActivity for catid 12. An unknown type opens nothing.
		switch(Integer.valueOf(temp[0])) {
		case 1://广告
			intent.setClass(activity, SpreadActivity.class);
			bundle.putInt("advertId", Integer.valueOf(temp[1]));
			bundle.putString("advertName", title);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case 2://商品
			intent.setClass(activity, CommodityActivity.class);
			bundle.putInt("id", Integer.valueOf(temp[1]));
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 100);
			break;
		case 3://分类
			// Category tags need exactly four fields; the level is in temp[3] and catlevel in
			// temp[2].
			if (temp.length == 4) {
				int level = Integer.valueOf(temp[3]);
				if (level == 0) {
					intent.setClass(activity, MultipleCategoryActivity.class);
					intent.putExtra("catid", Integer.valueOf(temp[1]));
					intent.putExtra("categoryname", title);
					activity.startActivityForResult(intent, 100);
				} else if (level == 1) {
					intent.setClass(activity, CategoryContentActivity.class);
					intent.putExtra("id", Integer.valueOf(temp[1]));
					intent.putExtra("catlevel", Integer.valueOf(temp[2]));
					intent.putExtra("title", title);
					activity.startActivityForResult(intent, 100);
				}
			}
			break;
		}
	}
	
	final FirstPageActivity activity;

}
