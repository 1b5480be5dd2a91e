/*
 * Closes the favourites delete dialog when its cancel button is tapped.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Closes the confirm dialog without deleting anything.
 */
final class CacheFoodsCancelListener implements android.view.View.OnClickListener {
    final CacheFoodsActivity activity;

    CacheFoodsCancelListener(CacheFoodsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
