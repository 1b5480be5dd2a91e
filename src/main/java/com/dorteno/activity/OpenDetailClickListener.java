/*
 * Opens CommodityDetailActivity with request code 100, passing either HTML rich text or a view
 * URL, depending on the product's pdType.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

import com.dorteno.DHotelApplication;

/**
 * 点击“查看详情”打开商品详情页
 */
final class OpenDetailClickListener implements View.OnClickListener{
	final CommodityActivity activity;
	
	OpenDetailClickListener(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void onClick(View v) {
		//查看详情
		if(activity.product.getPdType() == 0 && activity.product.getProductDetail().length() != 0){
		    Intent intent = new Intent();
		    intent.putExtra("richText", activity.product.getProductDetail());
		    intent.setClass(DHotelApplication.getContext(), CommodityDetailActivity.class);
			activity.startActivityForResult(intent, 100);
		}else if(activity.product.getPdType() == 1 && activity.product.getPdViewUrl().length() != 0){
			
		    Intent intent = new Intent();
		    intent.putExtra("pdviewurl", activity.product.getPdViewUrl());
		    intent.setClass(DHotelApplication.getContext(), CommodityDetailActivity.class);
			activity.startActivityForResult(intent, 100);
		}
		
	}
}
