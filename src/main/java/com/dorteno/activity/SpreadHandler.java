/*
 * Updates SpreadActivity's screen from the Message sent by the product list callback. A what of 1
 * with products shows the list, creating and attaching the adapter on the first reply and only
 * refreshing it afterwards. A failure (what 2), or a reply that leaves the list empty, falls
 * through to hiding the loading layout and showing the empty view.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 推广产品列表处理器
 *
 */
final class SpreadHandler extends Handler {
    final SpreadActivity activity;

    SpreadHandler(SpreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 接口请求失败
            case 2:
                // Queued messages of the same kind are dropped so that a duplicate does not repeat
                // the work.
                activity.handler.removeMessages(2);
                break;
            // 接口返回
            case 1:
                activity.handler.removeMessages(1);

                if (!activity.products.isEmpty()) {
                    if (activity.productAdapter == null) {
                        activity.productAdapter = new SpreadAdapter(activity);
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentList.setAdapter(activity.productAdapter);

                    } else {
                        activity.productAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                break;
            default:
                return;
        }

        activity.loadingLayout.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.contentList.setEmptyView(activity.emptyView);
    }
}
