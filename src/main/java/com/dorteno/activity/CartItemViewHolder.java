/*
 * Holds the views of one cart row together with the owning ShoppingTrolleyActivity. The views are
 * filled once, when the row is inflated, and read again on each later bind.
 */
package com.dorteno.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.image.SmartImageView;

/**
 * 购物车视图持有对象
 */
final class CartItemViewHolder {
    /**
     * Caches one cart row's views so recycled rows need no repeated findViewById calls.
     */
    final ShoppingTrolleyActivity activity;

    /**
     * Name, current price and market price of the row's product; the holder only stores these
     * views and sets no text on them.
     */
    TextView nameView, priceView, marketPriceView;

    /**
     * numText and the three buttons are public, so code outside the package can reach them.
     */
    public TextView numText;

    SmartImageView imageView;

    CheckBox checkBox;

    /**
     * specLayout is rebuilt on each bind, while editLayout and visibleLayout switch between edit
     * mode and normal mode.
     */
    LinearLayout specLayout, editLayout, visibleLayout;

    public Button deleteButton, numDownButton, numUpButton;

    CartItemViewHolder(ShoppingTrolleyActivity activity) {
        this.activity = activity;
    }

}
