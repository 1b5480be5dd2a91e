/*
 * Pre-draw listener that starts the view's stored frame animation before every draw and lets the
 * draw go ahead.
 */
package com.dorteno.image;

import android.view.ViewTreeObserver;

final class AnimationStarter implements ViewTreeObserver.OnPreDrawListener {
	AnimationStarter(SmartImageView paramSmartImageView) {
		this.view = paramSmartImageView;
	}

	final SmartImageView view;

	public final boolean onPreDraw() {
		this.view.animation.start();
		return true;
	}
}
