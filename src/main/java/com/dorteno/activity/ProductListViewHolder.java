/*
 * Plain holder with public view fields that SearchActivity's list code assigns and reads back for
 * one product row.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

/**
 * Caches the views of one product row so a recycled row skips findViewById.
 */
final class ProductListViewHolder
{
	public SmartImageView image;
	public TextView name;
	public TextView price;
	public TextView specialPrice;
	final SearchActivity activity;

	ProductListViewHolder(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor
}// end class
