/*
 * Each instance holds one fixed image index. A tap puts the product's big-picture list, its name
 * and that index into the extras of ImgPriviewActivity.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the full-size preview at the tapped image index.
 */
final class ImageClickListener implements View.OnClickListener {
	
    private int position;
    final CommodityActivity activity;
    
    public ImageClickListener(CommodityActivity commodityActivity, int position){
    	this.activity = commodityActivity;
         this.position = position;
    }
    
	public final void onClick(View v) {
		 Intent intent = new Intent(activity.getApplicationContext(), ImgPriviewActivity.class);
         Bundle b = new Bundle();
         b.putStringArrayList("commodity", activity.product.getBigPics());
         b.putString("name", activity.product.getName());
         // The index is passed on as it is; no check against the size of the picture list is made
         // here.
         b.putInt("pos", position);
         intent.putExtras(b);
         // Needed because the intent is built on the application context.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         activity.startActivity(intent);
	}
	
}
