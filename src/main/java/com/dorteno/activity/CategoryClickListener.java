/*
 * Routes a tap on a category view by the view's numeric tag. Tag 0 opens MultipleCategoryActivity
 * with the category's id and name, tag 1 opens CategoryContentActivity for a result with the whole
 * category, and other tags do nothing.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorteno.model.CategoryStat;
import com.dorteno.util.Utils;

/**
 * 
 * 目的: 分类的点击事件 
 */
final class CategoryClickListener implements View.OnClickListener
{
	private final CategoryStat category;
	private int catId;

	CategoryClickListener(final MultipleCategoryCallback aActivity,
			final CategoryStat aCategory) {
		owner = aActivity;
		category = aCategory;
		this.catId = 0;
	}

	@Override
	public final void onClick(final View tagView)
	{
		// The tag must parse as an integer; a null or non-numeric tag throws here before any
		// navigation happens.
		final int viewTag = Integer.valueOf(tagView.getTag().toString());
		switch (viewTag) {
		case 0:
			catId = category.getCatId();
			owner.activity.categoryName = category.getName();
			String catidInfo = "catid=" + catId;
			Utils.log();
			Intent categoryChilid = new Intent(owner.activity, MultipleCategoryActivity.class);
			categoryChilid.putExtra("catid", catId);
			categoryChilid.putExtra("categoryname",
					owner.activity.categoryName);
			owner.activity.startActivity(categoryChilid);
			break;
		case 1:
			Intent cateClickIntent = new Intent();
			cateClickIntent.setClass(owner.activity, CategoryContentActivity.class);
			Bundle cateClickBundle = new Bundle();
			cateClickBundle.putSerializable("category", category);
			cateClickIntent.putExtras(cateClickBundle);
			// Request code 100 identifies this launch when the result comes back to the owner
			// activity.
			owner.activity.startActivityForResult(cateClickIntent, 100);
		default:
			break;
		}
	}
    final MultipleCategoryCallback owner;
}
