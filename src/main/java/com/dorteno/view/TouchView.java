/*
 * Image view that can be dragged with one finger and zoomed in fixed steps with two, by moving its
 * own frame rather than transforming the image. touchMode holds the gesture state: 0 is idle, 1 is
 * dragging after a first press, and 2 is pinching once a second finger lands far enough from the
 * first. On release, the view is laid back inside its parent along each axis where it fits, and a
 * translate animation plays from the old place to the new one. Raw screen coordinates drive the
 * drag, so the view follows the finger while its own origin moves.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TouchView extends ImageView {

	private int touchMode;
	private int lastRawX;
	private int lastRawY;
	private int touchOffsetX;
	private int touchOffsetY;
	private float oldSpacing;
	private float newSpacing;
	private float scaleStep;
	private static ExecutorService executor;
	private int parentWidth;
	private int parentHeight;
	private TranslateAnimation animation;
	private boolean scaleEnabled;

	static {
		executor = Executors.newFixedThreadPool(4);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchMode = 0;
		scaleStep = 0.04F;
		scaleEnabled = false;
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchMode = 0;
		scaleStep = 0.04F;
		scaleEnabled = false;
	}

	/**
	 * Returns the straight-line distance between the first two pointers. The event must carry a
	 * second pointer for getX(1) and getY(1).
	 */
	private static float spacing(MotionEvent event) {
		float f = event.getX(0) - event.getX(1);
		float f1 = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(f * f + f1 * f1);
	}

	/**
	 * Mode 3 grows and mode 4 shrinks the frame by scale times its size on every side; e.g. scale
	 * 0.04 on a 200 px wide view moves each side 8 px, giving 216 or 184. Any other mode does
	 * nothing.
	 */
	private void zoomFrame(final float scale, final int mode) {
		if(mode == 3){
			this.setFrame(this.getLeft() - (int)(this.getWidth() * scale), this.getTop()- (int)(this.getHeight() * scale), this.getRight() + (int)(this.getWidth() * scale), this.getBottom() + (int)(this.getHeight() * scale));
		}else if(mode == 4){
			this.setFrame(this.getLeft() + (int)(this.getWidth() * scale), this.getTop() + (int)(this.getHeight() * scale), this.getRight() - (int)(this.getWidth() * scale), this.getBottom() - (int)(this.getHeight() * scale));
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		int offsetY;
		int offsetX;
		// Masking with 255 strips the pointer index, so multi-touch actions compare as plain
		// codes: 0 down, 1 up, 2 move, 5 extra pointer down, 6 pointer up.
		switch (event.getAction() & 255) {
		default:
			break;

		case 0:
			touchMode = 1;
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			touchOffsetX = (int) event.getX();
			// touchOffsetX is the touch x inside the view, and touchOffsetY is the raw y minus the
			// view's top. Later layouts use them to keep the grab point under the finger.
			touchOffsetY = lastRawY - getTop();
			if (event.getPointerCount() == 2) {
				oldSpacing = spacing(event);
			}
			break;

		case 6:
			// Lifting one of two fingers ends the pinch, and moves then do nothing until a new
			// first press.
			touchMode = 0;
			break;

		case 1:
			// Move the view back inside the parent bounds and animate the jump
			offsetY = 0;
			offsetX = 0;
			parentWidth = ((View) getParent()).getWidth();
			parentHeight = ((View) getParent()).getHeight();
			// The vertical correction applies when the view fits the parent or sticks out above
			// it. offsetY keeps the distance moved so the animation can start from the old spot;
			// e.g. top -30 moves to 0 with offsetY -30.
			if (getHeight() <= parentHeight || getTop() < 0) {
				if (getTop() < 0) {
					offsetY = getTop();
					layout(getLeft(), 0, getRight(), getHeight() + 0);
					offsetY -= getTop();
				} else if (getBottom() > parentHeight) {
					// e.g. a parent 800 high and a view 200 high at top 700: offsetY is 100 and
					// the view moves up to top 600.
					offsetY = getHeight() - parentHeight + getTop();
					layout(getLeft(), parentHeight - getHeight(),
							getRight(), parentHeight);
				}
			}
			// The horizontal correction applies only when the view is no wider than the parent, so
			// a view zoomed wider than the parent can stay partly outside.
			if (getWidth() <= parentWidth) {
				if (getLeft() < 0) {
					offsetX = getLeft();
					layout(0, getTop(), getWidth() + 0, getBottom());
				} else if (getRight() > parentWidth) {
					offsetX = getWidth() - parentWidth + getLeft();
					layout(parentWidth - getWidth(), getTop(),
							parentWidth, getBottom());
				}
			}
			if (offsetX != 0 || offsetY != 0) {
				// The animation runs from the old offset back to zero over 500 ms, so the snap
				// shows as a slide.
				animation = new TranslateAnimation(offsetX, 0.0F, offsetY, 0.0F);
				animation.setDuration(500L);
				startAnimation(animation);
			}
			touchMode = 0;
			break;

		case 2:
			Log.i("test", (new StringBuilder("ACTION_MOVE mode= ")).append(touchMode).toString());
			if (touchMode == 1) {
				// The view is laid out at the position from the previous event, and only then is
				// the current raw point stored, so it trails the finger by one move. The layout
				// happens only while that target is within 88 px horizontally and 85 px vertically
				// of the current left and top. Otherwise nothing moves and the stored point is
				// kept.
				if (Math.abs(lastRawX - touchOffsetX - getLeft()) < 88
						&& Math.abs(lastRawY - touchOffsetY - getTop()) < 85) {
					layout(lastRawX - touchOffsetX,
							lastRawY - touchOffsetY,
							lastRawX + getWidth() - touchOffsetX,
							-touchOffsetY + lastRawY + getHeight());
					lastRawX = (int) event.getRawX();
					lastRawY = (int) event.getRawY();
				}
				break;
			}
			// Pinch steps only happen while the fingers are more than 10 px apart.
			if (touchMode != 2 || spacing(event) <= 10F)
				break;
			newSpacing = spacing(event);
			float f = newSpacing - oldSpacing;
			// A spacing change above 5 px triggers one fixed zoom step, whatever its size: wider
			// grows the view and narrower shrinks it. oldSpacing only updates after a step, so
			// slow pinches accumulate until they pass 5 px.
			if (f != 0.0F && Math.abs(f) > 5F) {
				if (f > 0.0F) {
					zoomFrame(scaleStep, 3);
				} else {
					zoomFrame(scaleStep, 4);
				}
				oldSpacing = newSpacing;
				return true;
			}
			break;

		case 5:
			// A second finger starts pinch mode only when it is more than 10 px from the first;
			// closer than that, the current mode stays.
			if (spacing(event) > 10F) {
				touchMode = 2;
				oldSpacing = spacing(event);
			}
			break;
		}
		return true;
	}
}
