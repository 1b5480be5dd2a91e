/*
 * Handles codes 1 and 2, the values CategoryContentCallback sets, on the main thread. Code 1 shows
 * the product list, restores the load-more button, creates the adapter on the first non-empty
 * result and notifies it afterwards. Code 2 hides loading and shows the empty view.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CategoryContentHandler extends Handler {
    final CategoryContentActivity activity;

    CategoryContentHandler(CategoryContentActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            activity.handler.removeMessages(1);
            if(!activity.products.isEmpty()) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.moreLayout.setVisibility(View.VISIBLE);
                activity.moreLoading.setVisibility(View.GONE);
                if(activity.adapter == null) {
                    activity.adapter = new CategoryContentAdapter(activity);
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.list.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                // For example, 40 products against a total of 40 remove the footer, while 20 of 40
                // keep it for another page.
                if(activity.list.getFooterViewsCount() > 0 && activity.products.size() >= activity.total)
                    activity.list.removeFooterView(activity.footerView);
            } else {
                // Reached only when no product has been collected on any page so far.
                activity.loadingLayout.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.list.setEmptyView(activity.emptyView);
            }
            break;

        case 2:
            activity.handler.removeMessages(2);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.list.setEmptyView(activity.emptyView);
            break;
        }
    }
}
