/*
 * Holds the title, time and picture views of one article row, which ArticlesListAdapter fills in.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

final class ArticleViewHolder {
	TextView title;
	TextView time;
	private final ArticlesListAdapter adapter;
	SmartImageView picture;

	ArticleViewHolder(ArticlesListAdapter adapter) {
		this.adapter = adapter;
	}
}
