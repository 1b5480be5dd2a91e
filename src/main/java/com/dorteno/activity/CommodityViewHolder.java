/*
 * Holds the image and three text views of one home_list_item_recently row, so CommodityAdapter can
 * refill a reused row without looking them up again.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

final class CommodityViewHolder
{
	SmartImageView image;
	TextView productName;
	TextView price;
	TextView specialPrice;
	final Recentlyactivity activity;

	CommodityViewHolder(Recentlyactivity recentlyactivity)
	{
		super();
		activity = recentlyactivity;
	}
	
}
