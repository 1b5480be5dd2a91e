/*
 * Toggle switch drawn from three bitmaps: an off background, an on background and a slider knob.
 * The view handles its own touches: a press starts a drag, moves update the tracked x, and a
 * release sets the checked state from the half of the track the finger ended in. onDraw reads that
 * state on each frame. It picks the background from the tracked x and places the knob under the
 * finger or at the end that matches the checked state. The view always measures to the on
 * background's bitmap size.
 */
package com.dorteno.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorteno.zsqd61.R;

public class SlipButton extends View implements View.OnTouchListener {
	private boolean isChecked;
	private boolean isDragging;
	private Bitmap offBackground;
	private Bitmap onBackground;
	private Bitmap slider;
	private float downX;
	private float currentX;
	private OnSlipListener listener;
	private boolean hasListener;
	private Rect offRect;
	private Rect onRect;
	private int w;
	private int h;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.isChecked = false;
		this.isDragging = false;
		this.hasListener = false;
		this.offBackground = BitmapFactory.decodeResource(getResources(), R.drawable.slip_bg_off);
		this.onBackground = BitmapFactory.decodeResource(getResources(), R.drawable.slip_bg_on);
		this.slider = BitmapFactory.decodeResource(getResources(), R.drawable.slip_btn);
		// These are the knob's two rest positions: offRect at the left edge, and onRect flush with
		// the right edge of the off background. Both are as wide as the knob.
		this.offRect = new Rect(0, 0, this.slider.getWidth(), this.slider.getHeight());
		this.onRect = new Rect(this.offBackground.getWidth() - this.slider.getWidth(), 0, this.offBackground.getWidth(), this.slider.getHeight());
		this.w = this.onBackground.getWidth();
		this.h = this.onBackground.getHeight();
		setOnTouchListener(this);
	}

	protected void onDraw(Canvas canvas) {
		float f = 0F;
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The background follows the tracked x, not the checked state: with a 100 px track, x 49
		// shows off and x 50 shows on. After release the background still reflects the last
		// tracked x.
		if (currentX < (float) (onBackground.getWidth() / 2)) {
                    canvas.drawBitmap(offBackground, matrix, paint);
		} else {
                    canvas.drawBitmap(onBackground, matrix, paint);
		}
		if (isDragging) {
			// While dragging, the knob is centred under the finger; e.g. a 40 px knob at x 70 is
			// drawn from 50.
			if (currentX >= (float) onBackground.getWidth()) {
                            f = onBackground.getWidth() - slider.getWidth() / 2;
			} else {
                            f = currentX - slider.getWidth() / 2;
			}
		} else if (isChecked) {
                    f = onRect.left;
		} else {
                    f = offRect.left;
		}
		// The clamp keeps the knob inside the track, between 0 and the background width minus the
		// knob width.
		if (f < 0F) {
                    f = 0F;
		} else if (f > (float) (onBackground.getWidth() - slider.getWidth()))
                    f = onBackground.getWidth() - slider.getWidth();
		canvas.drawBitmap(slider, f, 0F, paint);
	}

	protected void onMeasure(int i, int j) {
		super.onMeasure(i, j);
		// The measure specs are ignored, so the view is always the on background's size.
		setMeasuredDimension(w, h);
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			default:
                            break;
			case MotionEvent.ACTION_DOWN:
                            // Presses past x 99 or below y 30 are consumed without starting a
                            // drag, so only that top-left region begins a slide.
                            if (event.getX() > 99F)
                                return true;
                            if (event.getY() > 30F)
                                return true;
                            Log.d("action down", (new StringBuilder("x:")).append(event.getX()).append("Y")
                                    .append(event.getY()).toString());
                            isDragging = true;
                            downX = event.getX();
                            currentX = downX;
                            break;
			case MotionEvent.ACTION_MOVE:
                            Log.d("action move", (new StringBuilder("x:")).append(event.getX()).toString());
                            currentX = event.getX();
                            break;
			case MotionEvent.ACTION_UP:
                            Log.d("action up", (new StringBuilder("x:")).append(event.getX()).toString());
                            isDragging = false;
                            boolean wasChecked = isChecked;
                            // The release position alone decides the state, so a tap on the right
                            // half checks the switch even without a drag.
                            if (event.getX() >= (float) (onBackground.getWidth() / 2)) {
                                isChecked = true;
                            } else {
                                isChecked = false;
                            }
                            if (hasListener && (wasChecked != isChecked)){
                                OnSlipListener slipListener = listener;
                                boolean checked = isChecked;
                            }
                            invalidate();
                            break;
		}
		// Every action, including ones the switch ignores, triggers a redraw and is reported as
		// consumed.
		invalidate();
		return true;
	}
}
