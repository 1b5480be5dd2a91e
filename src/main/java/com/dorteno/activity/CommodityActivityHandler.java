/*
 * Handles the product screen's result codes on the UI thread. These cover product load success
 * (19) or failure (20), favorite add and remove results, attribute values loaded (23) or failed
 * (24), gallery auto-advance (100) and a one-step quantity increment (1003). Most cases touch the
 * activity's views directly, so they must run on the thread that owns them.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDao;
import com.dorteno.zsqd61.R;

import java.util.Map;

final class CommodityActivityHandler extends Handler {
	final  CommodityActivity activity;
	
	CommodityActivityHandler(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {	
		case 19:
			activity.right_btn.setEnabled(true);
			activity.theme_loading_layout.setVisibility(View.GONE);
			CommodityActivity.showProductInfo(activity);
			break;
		case 20:
            activity.theme_loading_layout.setVisibility(View.GONE);
            activity.empty_text.setVisibility(View.VISIBLE);
			break;
		case 21:
			// A toast and the unfilled icon appear only if the local record was removed; otherwise
			// a failure toast is shown.
			if (ProductDao.removeFavorite(activity.product.getId())) {
				Toast.makeText(DHotelApplication.getContext(),
						activity.getResources().getString(R.string.cancel_favorite_success), Toast.LENGTH_SHORT).show();
				activity.search_btn.setBackgroundResource(R.drawable.shoucang);
			} else
				Toast.makeText(DHotelApplication.getContext(),
						activity.getResources().getString(R.string.cancel_favorite_fail), Toast.LENGTH_SHORT).show();
			break;
		case 22:
			Toast.makeText(DHotelApplication.getContext(),
					activity.getResources().getString(R.string.cancel_favorite_fail), Toast.LENGTH_SHORT).show();
			break;
		case 23:
			if(activity.selectedAttrList.size() > 0){
				// The array leaves out header entry 0, so with four entries it holds the three
				// value titles from indices 1 to 3.
				String[] items = new String[activity.selectedAttrList.size() - 1];
				for (int i = 1; i < activity.selectedAttrList.size(); i++) {
					items[i - 1] = activity.selectedAttrList.get(i).keySet().toString().replace("[", "").replace("]", "");
				}
				Map<String, String> getObject = (Map<String, String>) activity.selectedAttrList.get(0).get("viewCall");
				String title = getObject.get("title").toString();
				//创建属性面板
				CommodityActivity.showAttrDialog(activity, items, title);
			}
			activity.dismissProgress();
			// Attribute rows are enabled again whether or not the dialog could be built.
			CommodityActivity.enableAttrItems(activity);
			break;
		case 24:
			activity.dismissProgress();
			Toast.makeText(DHotelApplication.getContext(),
					activity.getResources().getString(R.string.get_attr_fail), Toast.LENGTH_SHORT).show();
			CommodityActivity.enableAttrItems(activity);
			break;
		case 100: // 主动滚动
			// Moves the gallery forward by exactly one item from the current selection.
			activity.currentIndex = activity.cv.getSelectedItemPosition() + 1;
			activity.cv.setSelection(activity.currentIndex);
			break;
		case 1001:
			Toast.makeText(DHotelApplication.getContext(),
					activity.getResources().getString(R.string.cancel_favorite_success), Toast.LENGTH_SHORT).show();
			ProductDao.isInShopCar(activity.product.getId(), activity.product.getUnit());
			// Shows the filled favorite icon after a successful add.
			activity.search_btn.setBackgroundResource(R.drawable.yishoucang);
			break;
		case 1002:
			Toast.makeText(DHotelApplication.getContext(),
					activity.getResources().getString(R.string.cancel_favorite_fail), Toast.LENGTH_SHORT).show();
			break;
		case 1003:
			activity.handler.removeMessages(1003);
			// The input must hold a valid integer here, or Integer.valueOf throws.
			int num = Integer.valueOf(activity.commodityInput.getText().toString());
			activity.commodityInput.setText(String.valueOf(num + 1));
			break;
		}
	}
}
