/*
 * Handles taps on first-page images the same way rows are handled. The difference is that every
 * value, including the display name in field 2, comes from the tag itself rather than from a
 * TextView. Adverts open with startActivity. Products and categories use startActivityForResult
 * with request code 100, so the first page is told when they close.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens a screen from a view tag of the form "type|id|name|catlevel|level", split on '|'.
 */
final class FirstPageDetailImageClickListener implements View.OnClickListener {

	FirstPageDetailImageClickListener(FirstPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// A view without a tag throws NullPointerException here.
		String label = v.getTag().toString();
		String[] temp = label.split("\\|");

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// A non-numeric type throws NumberFormatException; unknown types do nothing.
		switch(Integer.valueOf(temp[0])) {
		case 1://广告
			intent.setClass(activity, SpreadActivity.class);
			bundle.putInt("advertId", Integer.valueOf(temp[1]));
			bundle.putString("advertName", temp[2]);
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
			// Category tags need all five fields; a shorter tag, or a level other than 0 or 1,
			// opens nothing.
			if (temp.length == 5) {
				// A name containing '|' splits into extra fields, so the length check fails.
				// Example: "3|7|Shoes|2|1" opens CategoryContentActivity with id 7, catlevel 2 and
				// title Shoes. The same tag ending in 0 opens MultipleCategoryActivity for catid
				// 7.
				int level = Integer.valueOf(temp[4]);
				if (level == 0) {
					intent.setClass(activity, MultipleCategoryActivity.class);
					intent.putExtra("catid", Integer.valueOf(temp[1]));
					intent.putExtra("categoryname", temp[2]);
					activity.startActivityForResult(intent, 100);
				} else if (level == 1) {
					intent.setClass(activity, CategoryContentActivity.class);
					intent.putExtra("id", Integer.valueOf(temp[1]));
					intent.putExtra("catlevel", Integer.valueOf(temp[3]));
					intent.putExtra("title", temp[2]);
					activity.startActivityForResult(intent, 100);
				}
			}
			break;
		}
	}
	
	final FirstPageActivity activity;

}
