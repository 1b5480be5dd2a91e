/*
 * Shows or hides the order detail cancel button as the list scrolls, keeping the first visible
 * position in pageNumber for the state checks.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 订单列表滚动条移动处理
 */
final class DetailScrollListener implements AbsListView.OnScrollListener {
	DetailScrollListener(final OrderDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当滑动的时候进行的操作
	 */
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		activity.pageNumber = firstVisibleItem;
	}

	/**
	 * 滑动状态改变时进行的操作
	 */
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// The button appears when a touch scroll starts at the top (first visible item 0). It
		// hides on fling or idle once the list is scrolled down, and other combinations leave it
		// unchanged.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					&& activity.pageNumber == 0) {
			activity.cancelButton.setVisibility(View.VISIBLE);
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
					&& activity.pageNumber > 0) {
			activity.cancelButton.setVisibility(View.GONE);
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& activity.pageNumber > 0) {
			activity.cancelButton.setVisibility(View.GONE);
		}
	}
	private final OrderDetailActivity activity;
}
