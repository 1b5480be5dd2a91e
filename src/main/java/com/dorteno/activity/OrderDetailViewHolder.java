package com.dorteno.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.image.SmartImageView;

/**
 * Holds the child views of one order detail row, so the adapter looks them up once for each
 * inflated row and reuses them when the row is recycled.
 */
final class OrderDetailViewHolder {
	final OrderDetailActivity activity;
	TextView productNameView;// 商品名称
	TextView countView;// 购买数量
	TextView curPriceView;// 商品现价
	TextView orderPriceView;// 商品原价
	LinearLayout attrLayout;// 商品属性
	SmartImageView productImage;//商品图片
	
	OrderDetailViewHolder(OrderDetailActivity activity) {
		this.activity = activity;
	}

}
