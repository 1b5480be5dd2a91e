/*
 * Applies a finished branch list request to SubbranchListActivity. On what 1 it hides the loading
 * layout, and when subbranchItems holds data it copies that data into shopItems and refreshes the
 * list. The adapter and the item click listener both read shopItems. An empty result shows a toast
 * instead and leaves the previous list on screen.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.zsqd61.R;

/**
 * 分店列表处理器
 */
final class SubbranchHandler extends Handler {
    final SubbranchListActivity activity;

    SubbranchHandler(SubbranchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 店铺列表更新
            case 1:
                activity.handler.removeMessages(1);

                activity.loadingLayout.setVisibility(View.GONE);

                if (!activity.subbranchItems.isEmpty()) {
                    if (activity.subbranchAdapter == null) {
                        // Clearing before addAll keeps shopItems an exact copy, with no entries
                        // left from an earlier load.
                        activity.shopItems.clear();
                        activity.shopItems.addAll(activity.subbranchItems);
                        activity.subbranchAdapter = new SubbranchListAdapter(activity);
                        activity.subbranchListView
                                .setAdapter(activity.subbranchAdapter);
                        activity.subbranchAdapter.notifyDataSetChanged();
                        activity.emptyView.setVisibility(View.GONE);
                        // The closed-shop alert can appear only when the adapter is first created,
                        // and only once per setting of the flag, since the flag is cleared right
                        // after.
                        if (LogoActivity.isOpen) {
                            activity.showAlert(activity.getResources().getString(R.string.the_shop_closed));
                            LogoActivity.isOpen = false;
                        }
                    } else {
                        activity.shopItems.clear();
                        activity.shopItems.addAll(activity.subbranchItems);
                        activity.subbranchAdapter.notifyDataSetChanged();
                        activity.emptyView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.subbranch_get_fail, Toast.LENGTH_LONG).show();
                }


                break;
            default:
                break;
        }
    }

}
