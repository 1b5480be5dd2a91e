/*
 * Builds the Product from the product-detail JSON and fills the activity's product views and
 * attribute state. It then sends the caller's Message to the activity's handler. Code 19 is set
 * only after the Product is built, so a parse failure before that point sends the message with its
 * original code. The product is also registered on the application and saved through ProductDao.
 */
package com.dorteno.activity;

import android.os.Message;
import android.text.Html;
import android.view.View;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductInfoCallback extends JsonCallback {
	final CommodityActivity activity;
	private final Message message;
	
	ProductInfoCallback(CommodityActivity activity, Message msg) {
		this.activity = activity;
		this.message = msg;
	}

	@Override
	public final void onFailure(Throwable e) {
		// Sends the message unchanged, so the caller's preset code decides how the failure is
		// shown.
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject json) {
			try {
				json.toString();
				Utils.log();
				activity.product = new Product(json);
				((DHotelApplication) activity.getApplication()).notifyManager = activity.product;
				message.what = 19;
				activity.product.setTag(System.currentTimeMillis() + "");
				// These fixed tag, unit and subtitle values are set before the save below, so the
				// saved record carries them.
				activity.product.setUnit("-1");
				activity.product.setSubtitle("");
				// Inventory stays visible unless the server sends showinventory 0.
				if(json.optInt("showinventory", 1) == 0){
					activity.LinInventory.setVisibility(View.GONE);
				}
				ProductDao.save(activity.product);
				final String str = json.optString("productinfo", "");
				// Text of 97 or more characters is cut to its first 97 and followed by "...", so a
				// 120-character text shows 97 plus the ellipsis.
				if(str.length() >= 97){
					activity.productDetail.setText(Html.fromHtml(str.substring(0, 97)) + "...");
				}else{
					activity.productDetail.setText(Html.fromHtml(str));  
				}
				
				if (json.has("attrlist")) {
					JSONArray attrList = json.getJSONArray("attrlist");
					// One slot per attribute, each starting as "". AttrItemClickListener later
					// fills each slot by row index.
					activity.selectedAttrIds = new String[attrList.length()];
					for(int i = 0; i < activity.selectedAttrIds.length; i++){
						activity.selectedAttrIds[i] = "";
					}
					if (attrList.length() > 0) {
						for (int i = 0; i < attrList.length(); i++) {
							JSONObject obj = (JSONObject) attrList.get(i);
							Map<String, Object> itemObject = new HashMap<String, Object>();
							itemObject.put("attrid", obj.opt("attrid"));
							itemObject.put("attrname", obj.opt("attrname"));
							// Entries are appended in server order, so index i here matches row i
							// and slot i of selectedAttrIds.
							activity.attrList.add(itemObject);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				activity.handler.sendMessage(message);
			}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}
}
