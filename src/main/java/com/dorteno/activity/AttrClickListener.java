/*
 * Reads the tapped attribute row's index and label, requests that attribute's values, and closes
 * the attribute dialog.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

import java.util.Map;

/**
 * Opens the value picker for the attribute row that was tapped. The row tag holds its index in
 * attrList.
 */
final class AttrClickListener implements View.OnClickListener {
	final CommodityActivity activity;
	
	AttrClickListener(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void onClick(View v) {
		TextView attrTextView = (TextView) v.findViewById(R.id.attrKey);
		// The tag must parse as an int; any other text throws NumberFormatException.
		int viewId = Integer.valueOf(v.getTag().toString());
        // attrList at that index must hold an "attrid" entry.
        String attrId = activity.attrList.get(viewId).get("attrid").toString();       
        // The colon is stripped from the label before it is used as the dialog title.
        CommodityActivity.loadAttrValues(activity, activity.productId, attrId, String.valueOf(viewId), attrTextView.getText().toString().replace(":", ""));
        // Closed after the request starts; AttrValueCallback's handler message decides what opens
        // next.
        activity.dismissAttrDialog();
	}
}
