/*
 * Caches one product row's picture, name and price views. CacheFoodsAdapter sets them and reads
 * them back through the row tag.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

final class CacheFoodsViewHolder {
    final CacheFoodsActivity activity;
    TextView price;
    TextView name;
    TextView specialPrice;
    SmartImageView picture;

    CacheFoodsViewHolder(CacheFoodsActivity activity) {
        this.activity = activity;
    }
}
