package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 shows loaded products, and 2 shows the empty view on failure.
 */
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
                activity.loadingLayout.setVisibility(8);
                activity.moreLayout.setVisibility(0);
                activity.moreLoading.setVisibility(8);
                if(activity.adapter == null) {
                    activity.adapter = new CategoryContentAdapter(activity);
                    activity.loadingLayout.setVisibility(8);
                    activity.list.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                // The load-more footer is removed once the loaded count reaches totalcount.
                if(activity.list.getFooterViewsCount() > 0 && activity.products.size() >= activity.total)
                    activity.list.removeFooterView(activity.footerView);
            } else {
                activity.loadingLayout.setVisibility(8);
                activity.emptyView.setVisibility(0);
                activity.list.setEmptyView(activity.emptyView);
            }
            break;

        case 2:
            activity.handler.removeMessages(2);
            activity.loadingLayout.setVisibility(8);
            activity.emptyView.setVisibility(0);
            activity.list.setEmptyView(activity.emptyView);
            break;
        }
    }
}
