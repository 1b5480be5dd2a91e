/*
 * Runs an accordion over the rows in listContainer. A tap first collapses any other expanded row,
 * then toggles the tapped row's hintLayout. Expanding animates the later rows down, posts
 * ScrollToHintRunnable to bring the row into view, and sends handler message 2 after 520 ms.
 * Collapsing slides the later rows up and sends message 1 carrying the hint layout. Each row's
 * open state lives in its hintLayout tag, and scrollOffset is shared with the activity so the
 * measured height is reused.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dorteno.zsqd61.R;

/**
 * Click handler for one list row; the row's tag holds its index in listContainer, and the last
 * child of listContainer is treated as the total/footer layout.
 */
final class FirstPageListItemClickListener implements android.view.View.OnClickListener {

	FirstPageListItemClickListener(FirstPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// The last child is the footer; every other child is expected to be a row containing a
		// hintLayout.
		LinearLayout totalLayout = (LinearLayout) activity.listContainer.getChildAt(activity.listContainer.getChildCount() - 1);
		// The footer is shown when the clicked row is at least three rows before the footer, or
		// when there are fewer than 4 children; e.g. with 10 children, rows 0 to 6 show it.
		if (Integer.valueOf(v.getTag().toString()) <=  activity.listContainer.getChildCount() - 4 || activity.listContainer.getChildCount() < 4) {
			// This listener only ever shows the footer; it never hides it.
			totalLayout.setVisibility(View.VISIBLE);
		}
		
		//收起其他已展开的条目
				for(int i = 0; i < activity.listContainer.getChildCount() - 1; i ++){
					// Each child before the footer is cast to LinearLayout and must contain a
					// hintLayout, otherwise reading its tag throws NullPointerException.
					LinearLayout tempLayout = (LinearLayout) activity.listContainer.getChildAt(i);
					LinearLayout innerTempLayout = (LinearLayout) tempLayout.findViewById(R.id.hintLayout);
					if("1".equals(innerTempLayout.getTag())){
						// Leaves the clicked row alone so its own tag is handled by the toggle
						// below.
						if ( i != Integer.valueOf(v.getTag().toString())) {
							// Other open rows are hidden at once with no animation, unlike the
							// tapped row's own collapse below.
							innerTempLayout.setTag("0");
							innerTempLayout.setVisibility(View.GONE);
						}
					}
				}
				
				
		// Found inside the tapped view, so the listener must be set on the row itself.
		final LinearLayout hintLayout = (LinearLayout) v.findViewById(R.id.hintLayout);
		v.findViewById(R.id.titleLayout);
		// hintLayout tag is "0" when collapsed and "1" when expanded; any other tag makes this
		// click do nothing after the other rows are collapsed.
		hintLayout.setEnabled(false);

		//将条目号转整型，方便下面使用
		final int k = Integer.valueOf(v.getTag().toString());

		//如果下面的隐层为闭合状态，点击时切换为展开状态
		if ("0".equals(hintLayout.getTag())) {

			//1，使后面的条目向下平移显示，
			for (int i= k + 1; i < activity.listContainer.getChildCount(); i ++) {
				// The loop runs up to getChildCount, so the footer is animated along with the
				// rows.
				final LinearLayout tempLayout = (LinearLayout) activity.listContainer.getChildAt(i);
				// scrollOffset is 0 until the first collapse measures the hint height, so the first
				// expand animates with an offset of 0.
				tempLayout.setAnimation(FirstPageActivity.createDropInAnimation(activity.scrollOffset));
			}
			// Posted so the scroll runs after layout, when the container and footer heights are
			// known.
			activity.scrollView.post(new ScrollToHintRunnable(this, totalLayout, k));

			//2, 利用Handler发送一个消息，让被展层加载出来。
			Message hintMsg = activity.handler.obtainMessage();
			hintMsg.what = 2;
			// The 520 ms delay lets the shift animation play before the handler reacts to what 2.
			activity.handler.sendMessageDelayed(hintMsg, 520);

			//3，修改被展层的tag值标识其为展开状态
			hintLayout.setVisibility(View.VISIBLE);
			// The tag flips right away, before the delayed message runs, so a quick second tap
			// already takes the collapse branch.
			hintLayout.setTag("1");

		} else if ("1".equals(hintLayout.getTag())) {

			hintLayout.setVisibility(View.VISIBLE);
			// Caches the measured hint height once, and reuses it as the slide distance for later
			// expands and collapses.
			if (activity.scrollOffset == 0) {
				activity.scrollOffset = hintLayout.getHeight();
			}
			//1，使后面的条目向上平移回缩，
			for (int i= k + 1; i < activity.listContainer.getChildCount(); i ++) {
				LinearLayout tempLayout = (LinearLayout) activity.listContainer.getChildAt(i);
				// Unlike the expand branch, which only attaches its animation with setAnimation,
				// startAnimation starts each slide immediately.
				tempLayout.startAnimation(FirstPageActivity.createSlideUpAnimation(activity.scrollOffset));
			}

			//2, 利用Handler发送一个消息，让被展层缩小。
			Message hintMsg = activity.handler.obtainMessage();
			hintMsg.what = 1;
			hintMsg.obj = hintLayout;
			// Message what 1 carries the hint layout so the handler can hide it after the 520 ms
			// collapse animation.
			activity.handler.sendMessageDelayed(hintMsg, 520);

			// The row is marked collapsed while it is still visible, so a quick second tap starts
			// a new expand.
			hintLayout.setTag("0");
		}
	}
	
	final FirstPageActivity activity;

}
