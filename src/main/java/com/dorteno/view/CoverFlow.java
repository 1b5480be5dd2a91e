/*
 * Adds nothing to Gallery but its two constructors; the AttributeSet one serves layout inflation.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery that flips the product pictures (CommodityActivity).
 */
public class CoverFlow extends Gallery {

	public CoverFlow(Context context) {
		super(context);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
