/*
 * Scrollable picker wheel. It draws the adapter's items as one StaticLayout of text lines, redraws
 * the current item in a layout of its own, and adds an optional label beside it, a selector band
 * in the middle and gradient shadows at top and bottom. Touches go to a GestureDetector built on a
 * WheelGestureListener, and messages with ids 0 and 1 are posted to a WheelHandler. doScroll
 * accumulates scrolled pixels in scrollOffset and turns each whole row into an index change.
 * finishFlingScroll snaps the leftover with a Scroller, and finishScrolling resets the layouts.
 * Layouts are built lazily and dropped whenever the current item, adapter or mode changes.
 */
package com.dorteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dorteno.zsqd61.R;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
    
    /**
     * These colour stops are shared by both shadow gradients and are filled in the static block at
     * the end of the class.
     */
    private static final int shadowColors[];
	public int textSize;
	private TextPaint wheelPaint;
	private TextPaint selectedPaint;
	private StaticLayout itemsLayout;
	private StaticLayout labelLayout;
	private StaticLayout currentLayout;
	private String label;
	private Drawable selectorDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	boolean scrolling;
	/**
	 * Pixels scrolled past the current item. A positive value moves the content down toward lower
	 * indices. clearLayouts resets it to zero.
	 */
	int scrollOffset;
	private GestureDetector gestureDetector;
	Scroller scroller;
	int lastScrollY;
	private final int itemPadding;
	WheelAdapter adapter;
	int currentItem;
	private int itemWidth;
	private int labelWidth;
	/**
	 * Number of rows on screen; the current item is drawn on the middle row.
	 */
	private int visibleCount;
	/**
	 * Cached row height in pixels. It is set once from itemsLayout and not reset elsewhere in this
	 * class.
	 */
	private int itemHeight;
	boolean cyclic;
	private List changingListeners;
	List scrollingListeners;
	private GestureDetector.SimpleOnGestureListener gestureListener;
	private final int scrollMessageId;
	private final int finishMessageId;
	Handler handler;
	
	/**
	 * All three constructors set the same defaults: five visible rows, not cyclic, no adapter, and
	 * message ids 0 for scrolling and 1 for finishing.
	 */
	public WheelView(Context context){
            super(context);
            // textSize has not been assigned yet at this point, so itemPadding is 0.
            itemPadding = textSize / 5;
            adapter = null;
            currentItem = 0;
            itemWidth = 0;
            labelWidth = 0;
            visibleCount = 5;
            itemHeight = 0;
            cyclic = false;
            changingListeners = new LinkedList();
            scrollingListeners = new LinkedList();
            gestureListener = new WheelGestureListener(this);
            scrollMessageId = 0;
            finishMessageId = 1;
            handler = new WheelHandler(this);
            init(context);
	}

	public WheelView(Context context, AttributeSet attrs){
            super(context, attrs);
            itemPadding = textSize / 5;
            adapter = null;
            currentItem = 0;
            itemWidth = 0;
            labelWidth = 0;
            visibleCount = 5;
            itemHeight = 0;
            cyclic = false;
            changingListeners = new LinkedList();
            scrollingListeners = new LinkedList();
            gestureListener = new WheelGestureListener(this);
            scrollMessageId = 0;
            finishMessageId = 1;
            handler = new WheelHandler(this);
            init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
            itemPadding = textSize / 5;
            adapter = null;
            currentItem = 0;
            itemWidth = 0;
            labelWidth = 0;
            visibleCount = 5;
            itemHeight = 0;
            cyclic = false;
            changingListeners = new LinkedList();
            scrollingListeners = new LinkedList();
            gestureListener = new WheelGestureListener(this);
            scrollMessageId = 0;
            finishMessageId = 1;
            handler = new WheelHandler(this);
            init(context);
	}

	/**
	 * Computes the width for spec size i and mode j and, along the way, creates the paints,
	 * drawables and text layouts. The desired item width is the longest item's character count
	 * times the width of "0", plus 10. The full width adds 20, plus 8 more when a label is
	 * present.
	 */
	private int measureWidth(int i, int j){
            if(wheelPaint == null){
                wheelPaint = new TextPaint(33);
                wheelPaint.setTextSize(textSize);
            }
			
            if(selectedPaint == null){
                selectedPaint = new TextPaint(37);
                selectedPaint.setTextSize(textSize);
                selectedPaint.setShadowLayer(0.1F, 0.0F, 0.1F, -4144960);
            }

            if(selectorDrawable == null)
                selectorDrawable = getContext().getResources().getDrawable(R.drawable.wheel_select);
			
            if(topShadow == null)
                topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);

            if(bottomShadow == null)
                bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
			
            int k = getItemsMaxLength();
            int fitToSize;
            if(k > 0)
                itemWidth = (int)(k * Math.ceil(Layout.getDesiredWidth("0", wheelPaint)));
            else
                itemWidth = 0;
            itemWidth = itemWidth + 10;
            labelWidth = 0;
            if(label != null){
                if(label.length() > 0)
                    labelWidth = (int)Math.ceil(Layout.getDesiredWidth(label, selectedPaint));
                }
            fitToSize = 1;
            int i1 = i;
            // 0x40000000 is MeasureSpec.EXACTLY and 0x80000000 is AT_MOST. Under EXACTLY the given
            // size is kept and the widths are fitted to it.
            if(j != 0x40000000){
                i1 = itemWidth + labelWidth + 20;
                if(labelWidth > 0)
                    i1 += 8;
                i1 = Math.max(i1, getSuggestedMinimumWidth());
                // Under AT_MOST with less room than desired, the size is capped and the widths are
                // refitted. Otherwise the desired size stands unchanged.
                if(j != 0x80000000 || i >= i1)
                    fitToSize = 0;
                else
                    i1 = i;
                }
            if(fitToSize != 0){
                // Fitting shares out what is left after the 20 px margin and 8 px gap in the
                // desired ratio; e.g. size 78 with item 60 and label 40 leaves 50, split as item
                // 30 and label 20. Without a label, the item gets all of it plus 8.
                k = (i1 - 8) - 20;
                if(k <= 0){
                    labelWidth = 0;
                    itemWidth = 0;
                }
                if(labelWidth > 0){
                    itemWidth = (int)((double)itemWidth * k / (itemWidth + labelWidth));
                    labelWidth = k - itemWidth;
                }else{
                    itemWidth = k + 8;
                }
            }
            // Layouts are only built once the items have some width.
            if(itemWidth > 0)
                createLayouts(itemWidth, labelWidth);
            return i1;
	}
	
	/**
	 * Truncates text to about width i, assuming every character has the average width; e.g. 10
	 * characters measuring 200 px in 120 px keep the first 6. Null becomes an empty string.
	 */
	private static String fitText(String s, TextPaint textpaint, int i){
            String text = s;
            if(s == null)
                text = "";
            if(textpaint != null){
                float f = textpaint.measureText(text);
                if((float)i < f){
                    int j = (int)(i / (f / text.length()));
                    text = text.substring(0, j);
                }
            }
            return text;
	}
	
	/**
	 * Joins item texts from currentItem - (visibleCount / 2 + 1) to currentItem + (visibleCount /
	 * 2 + 1), one per line. A 5-row wheel therefore gets 7 lines, with a spare row above and below
	 * for scrolling. When flag is false, the current item's line is left blank because
	 * currentLayout draws it. In a non-cyclic wheel, out-of-range indices give blank lines, so
	 * line positions stay aligned with indices.
	 */
	private String buildItemsText(boolean flag, TextPaint textpaint, int i){
            StringBuilder stringbuilder;
            int j;
            int k;
            stringbuilder = new StringBuilder();
            k = visibleCount / 2 + 1;
            j = currentItem - k;
            for(k += currentItem; j <= k; j++){
                if(flag || j != currentItem){
                    String s = getItemText(j);
                    if(s != null)
                        stringbuilder.append(fitText(s, textpaint, i));
                    }
                if(j < k)
                    stringbuilder.append("\n");
                }
            return stringbuilder.toString();
	}
	
	private void init(Context context){
            gestureDetector = new GestureDetector(context, gestureListener);
            // Long press detection is off, so a pause before dragging is not turned into a long
            // press.
            gestureDetector.setIsLongpressEnabled(false);
            scroller = new Scroller(context);
	}

	/**
	 * Adds delta to scrollOffset and converts each whole row height into a step toward lower
	 * indices; e.g. with 40 px rows, an offset of 90 from item 5 gives count 2, item 3 and a
	 * leftover offset of 10.
	 */
	void doScroll(int delta){
		int newItem = 0;
		scrollOffset += delta;
		int count = scrollOffset / getItemHeight();
		int pos = currentItem - count;
		// Cyclic wheels wrap the index into range; e.g. with 10 items, item 1 and count 3, the
		// result -2 wraps to 8.
		if(cyclic && adapter.getItemsCount() > 0){
			for(; pos < 0; pos += adapter.getItemsCount()) {}
			newItem = pos % adapter.getItemsCount();
		}else if(scrolling){
			if(pos < 0){
				count = currentItem;
			}else if(pos >= adapter.getItemsCount()){
				count = currentItem - adapter.getItemsCount() + 1;
				newItem = adapter.getItemsCount() - 1;
			}else{
				newItem = pos;
			}
		}else{
			newItem = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
		}
		// Changing the item clears the offset, so keep the current one
		int offset = scrollOffset;
		if(newItem != currentItem)
			setCurrentIndex(newItem);
		else
			invalidate();
		// This is the offset left after the whole steps. If it still exceeds the view height, it
		// is folded back to between one and two view heights; e.g. height 200 and offset 450 give
		// 250.
		scrollOffset = offset - getItemHeight() * count;
		if(scrollOffset > getHeight())
			scrollOffset = scrollOffset % getHeight() + getHeight();
	}
	
	/**
	 * On a non-cyclic wheel an out-of-range index is ignored; on a cyclic one it is wrapped into
	 * range. A real change drops the layouts and scrollOffset and passes the new index to each
	 * PickListener. An empty or missing adapter changes nothing.
	 */
	final void setCurrentIndex(int i){
		if(adapter != null && adapter.getItemsCount() != 0){
			if(i < 0 || i >= adapter.getItemsCount()){
				if(!cyclic)
					return;
				for(; i < 0; i += adapter.getItemsCount()) {}
				i %= adapter.getItemsCount();
			}
			if(i != currentItem){
				clearLayouts();
				int oldItem = currentItem;
				currentItem = i;
				int newItem = currentItem;
				for(PickListener listener : (List<PickListener>) changingListeners)
					listener.onItemChanged(newItem);
				invalidate();
			}
		}
	}
        
	/**
	 * A layout is rebuilt only when it is missing or wider than the requested width. Otherwise the
	 * existing one is widened in place. With a label, items align to the opposite side so they sit
	 * next to it; without one they are centred. Each line gets 15 px of extra spacing.
	 */
	private void createLayouts(int i, int j){
		if(itemsLayout == null || itemsLayout.getWidth() > i)
			itemsLayout = new StaticLayout(buildItemsText(scrolling, wheelPaint, i),wheelPaint, i, j > 0 ? android.text.Layout.Alignment.ALIGN_OPPOSITE : android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 15F, false);
		else
			itemsLayout.increaseWidthTo(i);
		// While scrolling, the current item is part of itemsLayout, built with scrolling as the
		// flag, and currentLayout is null, so it is not drawn twice.
		if(!scrolling && (currentLayout == null || currentLayout.getWidth() > i)){
			String s1 = null;
			if(adapter != null)
				s1 = adapter.getItem(currentItem);
			String s = fitText(s1, selectedPaint, i);
			currentLayout = new StaticLayout(s, selectedPaint, i, j > 0 ? android.text.Layout.Alignment.ALIGN_OPPOSITE : android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 15F, false);
		} else if(scrolling)
			currentLayout = null;
		else
			currentLayout.increaseWidthTo(i);
		if(j > 0){
			if(labelLayout == null || labelLayout.getWidth() > j){
				labelLayout = new StaticLayout(fitText(label, selectedPaint, j), selectedPaint, j, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0F, 15F, false);
				return;
			}else{
				labelLayout.increaseWidthTo(j);
				return;
			}
		}
	}
	
	/**
	 * Returns the item at index i, wrapping it into range on a cyclic wheel. It returns null for
	 * an out-of-range index on a non-cyclic wheel, or when there are no items.
	 */
	private String getItemText(int i){
		String s = null;
		if(adapter != null && adapter.getItemsCount() != 0){
			int j = adapter.getItemsCount();
			if(i < 0 || i >= j)
				if(!cyclic)
					return null;
			for(; i < 0; i += j);
			i %= j;
			s = adapter.getItem(i);
		}
		return s;
	}

	/**
	 * Pending messages of both ids are removed first, so the new message replaces any queued
	 * scroll or finish message.
	 */
	final void sendScrollMessage(int i){
		cancelMessages();
		handler.sendEmptyMessage(i);
	}

	void startScrolling(){
		if(!scrolling){
			scrolling = true;
			for(Object listener : scrollingListeners) {}
		}
	}
	
	private void clearLayouts(){
		itemsLayout = null;
		currentLayout = null;
		scrollOffset = 0;
	}

	/**
	 * Character count of the widest item. It comes from the adapter's getMaximumLength when that
	 * is positive. Otherwise it is the longest text among items from currentItem - visibleCount /
	 * 2 up to, but excluding, currentItem + visibleCount.
	 */
	private int getItemsMaxLength(){
		int i = 0;
		WheelAdapter wheeladapter = adapter;
		if(wheeladapter == null){
			i = 0;
			return i;
		}
		i = wheeladapter.getMaximumLength();
		if(i > 0)
			return i;
		
		String s = null;
		int j = Math.max(currentItem - visibleCount / 2, 0);
		int k = Math.min(currentItem + visibleCount, wheeladapter.getItemsCount());
		for(int l = j; l < k; l++){
			String s1 = wheeladapter.getItem(l);
			if(s1 == null || s != null && s.length() >= s1.length())
				continue;
			s = s1;
		}
		if(s != null)
			return s.length();
		else
			return 0;
	}
        
	final int getItemHeight(){
		int i;
		if(itemHeight != 0)
			i = itemHeight;
		else if(itemsLayout != null && itemsLayout.getLineCount() > 2){
			itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			i = itemHeight;
		} else {
			i = getHeight() / visibleCount;
		}
		return i;
	}

	final void cancelMessages(){
		handler.removeMessages(scrollMessageId);
		handler.removeMessages(finishMessageId);
	}
        
	/**
	 * Snaps after a gesture. The leftover offset is scrolled back, or past to the next row if it
	 * exceeds half a row and the wheel is cyclic or flag1 allows it. E.g. with 40 px rows, an
	 * offset of -25 becomes 16.
	 */
	final void finishFlingScroll(){
            if(adapter == null)
                return;
            lastScrollY = 0;
            int i = scrollOffset;
            int j = getItemHeight();
            boolean flag = true;
            boolean flag1 = true;
            // For a positive offset, flag1 stays true while currentItem is below the item count.
            // For zero or a negative offset, it needs currentItem above 0.
            if(i > 0){
                if(currentItem >= adapter.getItemsCount())
                    flag1 = false;
            }else{
                if(currentItem > 0)
                    flag1 = flag;
                else
                    flag1 = false;
            }
            if((cyclic || flag1) && Math.abs((float)i) > (float)j / 2.0F)
                if(i < 0)
                    i += j + 1;
                 else
                    i -= j + 1;
            // A distance of 1 px or less ends the scroll at once. Larger distances start a 400 ms
            // Scroller run and queue the finish message for the handler.
            if(Math.abs(i) > 1){
                scroller.startScroll(0, 0, 0, i, 400);
                sendScrollMessage(finishMessageId);
            }else{
                finishScrolling();
           }
	}
        
	/**
	 * Shows seven rows instead of five. Only a redraw is requested, so the measured size stays the
	 * same until the next layout pass.
	 */
	public final void applyItemSize(){
		visibleCount = 7;
		invalidate();
	}
        
	public final void setCurrentItem(int i){
		setCurrentIndex(i);
	}
        
	public final void addChangingListener(PickListener picklistener){
		changingListeners.add(picklistener);
	}
        
	/**
	 * Dropping the layouts makes the next draw rebuild the item text from the new adapter;
	 * currentItem is left as it was.
	 */
	public final void setAdapter(WheelAdapter wheeladapter){
		adapter = wheeladapter;
		clearLayouts();
		invalidate();
	}
        
	public final void setLabel(String s){
		// equals(s) ^ true negates equals, so the label is replaced only when it differs or none
		// is set. The label layout is then rebuilt the next time createLayouts runs.
		if(label == null || label.equals(s) ^ true){
			label = s;
			labelLayout = null;
			invalidate();
		}
	}
        
	public final int getCurrentItem(){
		return currentItem;
	}
	
	/**
	 * Turns on wrapping and drops the layouts, so the next draw rebuilds the text with wrapped
	 * neighbours at both ends.
	 */
	public final void setupView(){
	    cyclic = true;
		invalidate();
	    clearLayouts();
	}

	/**
	 * Drops the layouts and scrollOffset, so the next draw shows the current item again in its own
	 * layout.
	 */
	final void finishScrolling(){
		if(scrolling){
			for(Object listener : scrollingListeners) {}
			scrolling = false;
		}
		clearLayouts();
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// After a clear, the layouts are rebuilt here. If no width has been computed yet,
		// measureWidth runs with the view's width as an EXACTLY spec.
		if(itemsLayout == null)
		if(itemWidth == 0)
			measureWidth(getWidth(), 0x40000000);
		else
			createLayouts(itemWidth, labelWidth);
		
		if(itemWidth > 0){
			canvas.save();
			canvas.translate(10F, -itemPadding);
			canvas.save();
			canvas.translate(0.0F, -(float)itemsLayout.getLineTop(1) + (float)scrollOffset);
			wheelPaint.setColor(0xff000000);
			wheelPaint.drawableState = getDrawableState();
			itemsLayout.draw(canvas);
			canvas.restore();
			selectedPaint.setColor(0xf0000000);
			selectedPaint.drawableState = getDrawableState();
			Rect rect = new Rect();
			itemsLayout.getLineBounds(visibleCount / 2, rect);
			if(labelLayout != null){
				canvas.save();
				canvas.translate((float) itemsLayout.getWidth() + 8F, rect.top);
				labelLayout.draw(canvas);
				canvas.restore();
			}
			if(currentLayout != null){
				canvas.save();
				// The current item moves with scrollOffset, like the other rows.
				canvas.translate(0.0F, (float)rect.top + (float)scrollOffset);
				currentLayout.draw(canvas);
				canvas.restore();
			}
			canvas.restore();
		}

		// The selector band is one row high and centred vertically. Each shadow covers a height
		// divided by visibleCount at its own edge.
		int i = getHeight() / 2;
		int j = getItemHeight() / 2;
		selectorDrawable.setBounds(0, i - j, getWidth(), i + j);
		selectorDrawable.draw(canvas);
		topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleCount);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - getHeight() / visibleCount, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}
	

	/**
	 * Width comes from measureWidth, which also builds the layouts. When the height spec is not
	 * EXACTLY, the desired height is visibleCount rows minus padding and 15; e.g. 40 px rows and 5
	 * rows give 185. It is 0 when itemsLayout is null, and AT_MOST caps it at the given size.
	 */
	@Override
	protected void onMeasure(int i, int j){
		int widthMode = android.view.View.MeasureSpec.getMode(i);
		int heightMode = android.view.View.MeasureSpec.getMode(j);
		int widthSize = android.view.View.MeasureSpec.getSize(i);
		int heightSize = android.view.View.MeasureSpec.getSize(j);
		
		int width = measureWidth(widthSize, widthMode);
		if(heightMode != 0x40000000){
			int desiredHeight;
			if(itemsLayout == null)
				desiredHeight = 0;
			else
				desiredHeight = Math.max(getItemHeight() * visibleCount - itemPadding * 2 - 15, getSuggestedMinimumHeight());
			if(heightMode != 0x80000000)
				heightSize = desiredHeight;
			else
				heightSize = Math.min(desiredHeight, heightSize);
		}

		setMeasuredDimension(width, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent){
		// Action 1 is ACTION_UP. A release that the detector reports as unhandled starts the snap,
		// while a handled one is left to the listener. Every touch is consumed, even without an
		// adapter.
		if(adapter != null && !gestureDetector.onTouchEvent(motionevent) && motionevent.getAction() == 1)
			finishFlingScroll();
		return true;
	}

	static{
            // The middle and end stops are equal, so each shadow reaches its final colour halfway
            // across.
            int i = 0xFF111111;
            int j = 0x00AAAAAA;
            int k = 0x00AAAAAA;
            shadowColors = (new int[] {
                i, j, k
            });
	}
}
