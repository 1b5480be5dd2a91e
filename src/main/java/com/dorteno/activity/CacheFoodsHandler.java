/*
 * Updates the cached foods screen on the main thread from three message codes. Code 1 shows the
 * list and attaches or refreshes the adapter. Code 2 hides the loading layout and shows the empty
 * view. Code 31 only refreshes the adapter. Each case first removes any queued messages with the
 * same code from activity.handler.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CacheFoodsHandler extends Handler {
    final CacheFoodsActivity activity;

    CacheFoodsHandler(CacheFoodsActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message){
        super.handleMessage(message);
        switch(message.what) {
            case 1:
                activity.handler.removeMessages(1);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.foodList.setVisibility(View.VISIBLE);
                if(activity.foods != null)
                {
                    // The adapter is created once and kept on the activity; later code 1 messages
                    // only notify it.
                    if(activity.adapter == null)
                    {
                        activity.adapter = new CacheFoodsAdapter(activity);
                        activity.foodList.setAdapter(activity.adapter);
                    } else
                    {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;

            case 2:
                activity.handler.removeMessages(2);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.foodList.setEmptyView(activity.emptyView);
                break;

            case 31:
                activity.handler.removeMessages(31);
                // Requires that an adapter already exists from an earlier code 1 message.
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
