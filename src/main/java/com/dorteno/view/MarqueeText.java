/*
 * A TextView with one override: isFocused answers true to every caller, whatever the real focus
 * state.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that always reports focus, so a marquee ellipsize keeps scrolling without focus.
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// Only the answer changes; the view is not given real input focus.
		return true;
	}
}
