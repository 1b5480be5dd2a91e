/*
 * Caches the four views of one order row; they are found once at inflation and stored as the row's
 * tag.
 */
package com.dorteno.activity;

import android.widget.Button;
import android.widget.TextView;

/**
 * 
 * 目的: 订单ViewHolder
 */
final class OrderViewHolder
{
	OrderViewHolder(final OrderActivity activity) {
		this.activity = activity;
	}

	TextView orderCode;
	TextView price;
	TextView orderTime;
	Button orderState;
	final OrderActivity activity;
}
