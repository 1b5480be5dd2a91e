/*
 * Rebuilds its dots from scratch on each setCurrentPage call, reading the count and images set
 * earlier. setPageCount and setIndicatorImages only store values, so they take effect on the next
 * setCurrentPage.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots under a flipper: one dot per page, the current page drawn with its own image.
 */
public class PageControlView extends LinearLayout {

	private int normalImage;
	private int currentImage;
	private int pageCount = 0;

	public PageControlView(Context context) {
		super(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the dot images: the first for the other pages, the second for the current page.
	 */
	public void setIndicatorImages(int normalImage, int currentImage) {
		this.normalImage = normalImage;
		this.currentImage = currentImage;
	}

	public void setPageCount(int count) {
		pageCount = count;
	}

	/**
	 * Redraws the dots with the given page marked; a page outside 0..count-1 marks none.
	 */
	public void setCurrentPage(int page) {
		removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(getContext());
			// With a count of 3 and page 1, the dots are normal, current, normal.
			dot.setImageResource(i == page ? currentImage : normalImage);
			// setPadding takes pixels, so the 4 on each side does not scale with screen density.
			dot.setPadding(4, 0, 4, 0);
			addView(dot);
		}
	}
}
