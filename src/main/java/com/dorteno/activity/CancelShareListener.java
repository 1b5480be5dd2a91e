/*
 * Click listener for the share popup's cancel button; it closes the static popup through
 * ShareClickTask.dismissPopup().
 */
package com.dorteno.activity;

import android.view.View;

final class CancelShareListener implements View.OnClickListener {
    CancelShareListener(final ShareClickTask sharePopup) {
        super();
        this.sharePopup = sharePopup;
    }

    public final void onClick(final View view) {
        ShareClickTask.dismissPopup();
    }

    final ShareClickTask sharePopup;
}
