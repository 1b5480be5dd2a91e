package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

/**
 * 产品视图持有对象
 */
final class SpreadViewHolder {
    /**
     * Caches one promoted-product row's views for recycling.
     */
    final SpreadActivity activity;

    /**
     * 图片
     */
    public SmartImageView imageView;

    /**
     * 名称
     */
    public TextView nameView,
    /**
     * 价格
     */
    priceView,
    /**
     * 特价
     */
    specialPriceView;

    SpreadViewHolder(SpreadActivity activity) {
        this.activity = activity;
    }
}
