/*
 * On a long press, stores the pressed row's position in selectedIndex and asks the activity to
 * show a confirm dialog with the confirm_delete_favorite text.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorteno.zsqd61.R;

final class CacheFoodsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CacheFoodsActivity activity;

    CacheFoodsItemLongClickListener(CacheFoodsActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
        activity.selectedIndex = position;
        CacheFoodsActivity s = activity;
        activity.getResources().getString(R.string.my_collection);
        s.showConfirmDialog(activity.getResources().getString(R.string.confirm_delete_favorite));
        // Returning false reports the long click as not consumed.
        return false;
    }
}
