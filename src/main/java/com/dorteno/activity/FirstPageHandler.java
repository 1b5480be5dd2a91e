/*
 * Drives the home page's UI from messages. Code 100 fills the banners, page dots, popular items
 * and list items. Code 0 shows the no-content state. Codes 1 and 2 hide the last child of
 * listContainer.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class FirstPageHandler extends Handler {
	final FirstPageActivity activity;

	FirstPageHandler(FirstPageActivity paramFirstPageActivity) {
		this.activity = paramFirstPageActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		case 100:
			// Queued copies of code 100 are dropped, so back-to-back posts build the page only
			// once.
			this.activity.handler.removeMessages(100);
			FirstPageActivity.showBanners(this.activity);
			// Dots are sized to bannerList and reset to the first page; for example, 4 banners
			// give 4 dots with the first one selected.
			this.activity.pageControl.setPageCount(this.activity.bannerList.size());
			this.activity.pageControl.setCurrentPage(0);
			FirstPageActivity.showPopularItems(this.activity);
			FirstPageActivity.showListItems(this.activity);
			this.activity.loadingLayout.setVisibility(View.GONE);
			this.activity.noContentLayout.setVisibility(View.GONE);
			break;
		case 0:
			this.activity.handler.removeMessages(0);
			this.activity.loadingLayout.setVisibility(View.GONE);
			this.activity.noContentLayout.setVisibility(View.VISIBLE);
			break;
		// obj must be a LinearLayout; the last child of listContainer is also hidden, which fails
		// if the container has no children.
		case 1:
			((LinearLayout) paramMessage.obj).setVisibility(View.GONE);
			((LinearLayout) this.activity.listContainer.getChildAt(-1 + this.activity.listContainer.getChildCount()))
					.setVisibility(View.GONE);
			break;
		// Code 2 hides only the last list child, with no obj needed.
		case 2:
			((LinearLayout) this.activity.listContainer.getChildAt(-1 + this.activity.listContainer.getChildCount()))
					.setVisibility(View.GONE);
			break;
		}
	}
}
