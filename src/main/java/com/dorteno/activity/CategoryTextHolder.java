/*
 * Holds the single name view of a text-style category row, for reuse on rebind.
 */
package com.dorteno.activity;

import android.widget.TextView;

final class CategoryTextHolder {

	final ArticleCategoryAdapter adapter;
	public TextView name;

	CategoryTextHolder(ArticleCategoryAdapter articlecategoryadapter) {
		super();
		adapter = articlecategoryadapter;
	}
}
