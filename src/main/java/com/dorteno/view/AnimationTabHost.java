/*
 * Ties each tab switch to a pair of slide animations chosen by direction: moving to a higher index
 * slides left, moving to a lower one slides right. The old view's animation starts before
 * super.setCurrentTab swaps the content, and the new view's starts after it, because
 * getCurrentView answers for the tab being shown.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.dorteno.zsqd61.R;

/**
 * Tab host that slides the tab contents left or right when the current tab changes. The slides are
 * off until initAnimation() is called, so the tab chosen while the host is built is not animated.
 */
public class AnimationTabHost extends TabHost {

	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * This flag guards the four Animation fields, which stay null until initAnimation fills them.
	 */
	private boolean animationEnabled = false;

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the slide animations and turns them on for the tab changes that follow.
	 */
	public void initAnimation() {
		slideLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
		animationEnabled = true;
	}

	@Override
	public void setCurrentTab(int index) {
		// Captured before the switch, since afterwards both calls describe the new tab.
		int current = getCurrentTab();
		View oldView = getCurrentView();
		if (animationEnabled && oldView != null && index != current) {
			// For example, going from tab 0 to tab 2 plays slideLeftOut here and slideLeftIn
			// below; choosing the current tab again plays nothing.
			oldView.startAnimation(index > current ? slideLeftOut : slideRightOut);
		}
		super.setCurrentTab(index);
		View newView = getCurrentView();
		if (animationEnabled && newView != null && index != current) {
			newView.startAnimation(index > current ? slideLeftIn : slideRightIn);
		}
	}
}
