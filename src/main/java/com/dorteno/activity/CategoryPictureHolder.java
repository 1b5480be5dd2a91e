/*
 * Holds the image and title views of a picture-style category row, so they are reused when the
 * adapter rebinds the row.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

final class CategoryPictureHolder {

	final ArticleCategoryAdapter adapter;
	public SmartImageView picture;
	public TextView title;

	CategoryPictureHolder(ArticleCategoryAdapter articlecategoryadapter) {
		super();
		adapter = articlecategoryadapter;
	}
}
