/*
 * Starts a new branch list request on click, unless the activity's progress dialog is showing.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 更新按钮监听
 */
final class SubbranchRefreshListener implements View.OnClickListener {
    final SubbranchListActivity activity;

    SubbranchRefreshListener(SubbranchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.progressDialog.isShowing()) {
            // Old items are cleared before the request, so the handler fills the list from fresh
            // data only.
            activity.rightButton.setEnabled(false);
            activity.subbranchItems.clear();
            SubbranchListActivity.requestShopList(activity, true);
        }
    }

}
