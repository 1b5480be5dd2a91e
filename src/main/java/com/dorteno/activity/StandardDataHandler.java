/*
 * Applies the data callback's result: what 0 hides the loading view and shows the empty view; what
 * 100 hides both, builds the advert views, sizes the page indicator to advertList and selects page
 * 0, then builds the product views.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class StandardDataHandler extends Handler {

	StandardDataHandler(FirstPageActivityStandard owner) {
		standard = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			// Dropping any other queued message with the same code keeps the views from being
			// built or hidden twice.
			standard.dataHandler.removeMessages(0);
			standard.loadingLayout.setVisibility(View.GONE);
			standard.emptyView.setVisibility(View.VISIBLE);
			break;
		
		case 100:
			standard.dataHandler.removeMessages(100);
			standard.loadingLayout.setVisibility(View.GONE);
			standard.emptyView.setVisibility(View.GONE);
			
			FirstPageActivityStandard.initAdvertViews(standard);
			standard.pageControl.setPageCount(standard.advertList.size());
			standard.pageControl.setCurrentPage(0);
			FirstPageActivityStandard.initProductViews(standard);
			break;
		}
	}

	final FirstPageActivityStandard standard;
}
