/*
 * Handles a tap on one value in the attribute dialog. It shows the chosen value on its attribute
 * row, may switch the gallery's first image, and records an "attrid_attrvalueid" pair. Once every
 * attribute has a pair, it asks for a new price. The dialog is then closed and the attribute rows
 * are enabled again.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.zsqd61.R;

import java.util.Map;

final class AttrItemClickListener implements AdapterView.OnItemClickListener {
	final CommodityActivity activity;
	
	AttrItemClickListener(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		// Entry 0 of selectedAttrList is a header, and its "viewCall" map gives the index of the
		// attribute row that opened the dialog.
		Map<String, Object> selectView = activity.selectedAttrList.get(0);
		Map<String, String> selectViewObj = (Map<String, String>) selectView.get("viewCall");
		int selectViewId = Integer.valueOf(selectViewObj.get("viewId").toString());
		
		RelativeLayout layout = (RelativeLayout) activity.linAttr.getChildAt(selectViewId);
        
        TextView selectItemValue = (TextView) layout.findViewById(R.id.attrValue);
        // Value entries start at index 1, so the tapped position is offset by one. Each entry is a
        // one-key map, so its key set prints as "[Red]", and stripping the brackets gives "Red".
        String title = activity.selectedAttrList.get(position + 1).keySet().toString().replace("[", "").replace("]", "");
        
        selectItemValue.setText(title);
        
        // Only a value with a non-empty "showpic" resets the gallery to page 0 and loads that
        // picture into the first image view.
        if(((Map<String, String>)activity.selectedAttrList.get(position + 1).get(title)).get("showpic").toString().length() != 0){
        	String path = ((Map<String, String>)activity.selectedAttrList.get(position + 1).get(title)).get("showpic").toString();
        	activity.spareIndex = 0;
			activity.currentPage = 0;
			activity.imglist.smoothScrollTo(activity.spareIndex * activity.screenWidth, 0);
			activity.pageControl.setCurrentPage(activity.currentPage);
			
			SmartImageView images = activity.imageViews.get(0);
			Integer defaultIcon = R.drawable.def_icon;
			images.loadWithPlaceholder(new ImageRequest(path), defaultIcon);
        }
        
        ImageView imageView = (ImageView) v.findViewById(R.id.selete);
        imageView.setVisibility(View.VISIBLE);
        // The pair is stored by row index, for example "12_345" for attrid 12 and attrvalueid 345.
        activity.selectedAttrIds[selectViewId] = activity.attrList.get(selectViewId).get("attrid").toString() + "_" + ((Map<String, String>)activity.selectedAttrList.get(position + 1).get(title)).get("attrvalueid").toString();
        activity.dismissProgress();
        if(activity.allAttrsSelected()){
			activity.add_shoppingcart.setEnabled(false);
			activity.buy_goods.setEnabled(false);
			String requestIds = "";
			// Joins the ids and then drops the trailing comma: "12_345,13_7," becomes
			// "12_345,13_7".
			for(int i = 0; i < activity.selectedAttrIds.length; i++){
				requestIds += activity.selectedAttrIds[i] + ",";
			}
			CommodityActivity.refreshPrice(activity, activity.productId, requestIds.subSequence(0, requestIds.length() - 1).toString());
			
		}
        
		//销毁dialog
		activity.dismissAttrDialog();
		CommodityActivity.enableAttrItems(activity);
	}
}
