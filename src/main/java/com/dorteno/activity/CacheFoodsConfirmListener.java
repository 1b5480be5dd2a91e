/*
 * Handles the delete dialog's confirm button for the favourite at selectedIndex. It removes the
 * favourite from the database through ProductDao, and on success drops it from foods and tells the
 * handler with 31. A toast reports the result.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

/**
 * Confirms a delete. The row is removed from the list only if the database removal succeeds.
 */
final class CacheFoodsConfirmListener implements android.view.View.OnClickListener {
    final CacheFoodsActivity activity;

    CacheFoodsConfirmListener(CacheFoodsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Product product;
        Message m;
        // The dialog closes whether or not anything is deleted.
        activity.confirmDialog.dismiss();
        // -1 means no row is selected.
        if(activity.selectedIndex != -1) {
            // selectedIndex must be a valid index into foods.
            product = (Product) activity.foods.get(activity.selectedIndex);
            m = activity.handler.obtainMessage();
            // A null entry ends here with no toast and no message.
            if(product != null)
                if(ProductDao.removeFavorite(((Product) (product)).getId())) {
                    m.what = 31;
                    // The message is queued before the remove runs, so the refresh it triggers
                    // sees the list without the row.
                    activity.handler.sendMessage(m);
                    activity.foods.remove(activity.selectedIndex);
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }
        }
    }
}
