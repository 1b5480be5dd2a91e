/*
 * Handles the category screen's messages. Code 0 loads the current page, code 1 shows the loaded
 * categories, and code 2 shows the empty view. Each case first drops any queued copies of its own
 * code, so repeated requests collapse into one.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CategoryActivityHandler extends Handler {
	final CommodityCategoryActivity activity;
	
	CategoryActivityHandler(CommodityCategoryActivity categoryActivity) {
		activity = categoryActivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.handler.removeMessages(0);
			activity.loadCategories(activity.page);
			break;
		case 1:
			activity.handler.removeMessages(1);
	    	if (activity.categories.isEmpty()) {
	    		activity.loadingLayout.setVisibility(View.GONE);
		        activity.noDataView.setVisibility(View.VISIBLE);
			} else {
				// The adapter is created once, and later loads only refresh it.
				if (activity.adapter == null) {
		    		activity.adapter = new CommodityCategoryAdapter(activity);
		    		activity.loadingLayout.setVisibility(View.GONE);
		    		activity.categoryList.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		case 2:
			activity.handler.removeMessages(2);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.noDataView.setVisibility(View.VISIBLE);
			break;
		}		
	}	
}
