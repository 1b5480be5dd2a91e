/*
 * Holds the picture, name, price and special price views of one product row.
 * CategoryContentAdapter stores it as the row tag for reuse.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

final class CategoryContentViewHolder {
    final CategoryContentActivity activity;
    public TextView specialPrice;
    public TextView name;
    public TextView price;
    public SmartImageView picture;

    CategoryContentViewHolder(CategoryContentActivity activity) {
        this.activity = activity;
    }
}
