/*
 * Holds the four child views of a home_list_item row so HomeProductAdapter can rebind a recycled
 * row without looking them up again. The adapter fills the fields right after inflation.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

final class ProductViewHolder {
    /**
     * the Activity that this ProductViewHolder belongs to
     */
    final HomePageActivity activity;
    SmartImageView image = null;
    TextView name = null;
    TextView specialPrice = null;
    TextView price = null;

    ProductViewHolder(final HomePageActivity homeactivity) {
        this.activity = homeactivity;
    }
}
