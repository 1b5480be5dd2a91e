/*
 * Adds nothing to ListView beyond two constructors, so it behaves as a plain ListView in code and
 * in layouts.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view of the product list screens.
 */
public class MainListView extends ListView {

	public MainListView(Context context) {
		super(context);
	}

	public MainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
