/*
 * Parses the standard first page's JSON response, loading the four navigation icons and filling
 * advertList and productList with string maps, then reports the outcome to the activity's
 * dataHandler. One Message is owned per callback and sent with what 100 after a full parse or 0 on
 * network failure or any parse exception, which StandardDataHandler turns into either the built
 * views or the empty view.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.image.ImageRequest;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class StandardDataCallback extends JsonCallback {

	StandardDataCallback(FirstPageActivityStandard activity, Message msg) {
		standard = activity;
		message = msg;
	}

	@Override
	public final void onFailure(Throwable t) {
		
		// A network failure reuses the same Message with code 0, which the handler shows as the
		// empty view.
		message.what = 0;
		standard.dataHandler.sendMessage(message);
	}

	@Override
	public final void onJsonResult(JSONObject response) {
		
		try {
			JSONArray arr = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			
			
			if (response.has("icon")) {
				
				arr = response.getJSONArray("icon");
				for (int i = 0; i < arr.length(); i ++) {
					jsonObject = arr.getJSONObject(i);
					
					// Each icon is matched by its exact desc label to one of four image views,
					// with a local drawable passed as the placeholder; unmatched labels are
					// ignored, and get throws if desc is missing, ending the parse with code 0.
					if("优惠活动".equals(jsonObject.get("desc"))) {
						Integer resId = R.drawable.nav1;
						standard.favorableImage.loadWithPlaceholder(new ImageRequest(jsonObject.optString("pic", "")), resId);
					} else if("新品上架".equals(jsonObject.get("desc"))) {
						Integer resId = R.drawable.nav2;
						standard.newProductImage.loadWithPlaceholder(new ImageRequest(jsonObject.optString("pic", "")), resId);
					} else if("绝对低价".equals(jsonObject.get("desc"))) {
						Integer resId = R.drawable.nav3;
						standard.lowPriceImage.loadWithPlaceholder(new ImageRequest(jsonObject.optString("pic", "")), resId);
					} else if("热销排行".equals(jsonObject.get("desc"))) {
						Integer resId = R.drawable.nav4;
						standard.hotSellImage.loadWithPlaceholder(new ImageRequest(jsonObject.optString("pic", "")), resId);
					}
				}
			}
						
			// Inside getgglist the lunbo array is required: a missing one throws into the catch,
			// while xiaotu may be absent. Entries added before a throw stay in the lists.
			if (response.has("getgglist")) {
				JSONObject object = response.getJSONObject("getgglist");
				
				//此为头部滚动区域的广告数据
				JSONArray arr2 = object.getJSONArray("lunbo");
				for (int j = 0; j < arr2.length(); j ++) {
					JSONObject temp = arr2.getJSONObject(j);
					Map<String, Object> smallMap = new HashMap<String, Object>();
					smallMap.put("showpic", temp.optString("showpic", ""));
					smallMap.put("ggtype", temp.optString("ggtype", ""));
					smallMap.put("title", temp.optString("title", ""));
					smallMap.put("tid", temp.optString("tid", ""));
					smallMap.put("showtype", temp.optString("showtype", ""));
					// advertList order defines the banner indexes that BannerGestureListener reads
					// through currentIndex.
					standard.advertList.add(smallMap);
				}

				//此为小图区域数据
				if (object.has("xiaotu")) {
					JSONArray arr3 = object.getJSONArray("xiaotu");
					for (int k = 0; k < arr3.length(); k ++) {
						JSONObject temp = arr3.getJSONObject(k);
						Map<String, Object> smallMap = new HashMap<String, Object>();
						smallMap.put("showpic", temp.optString("showpic", ""));
						smallMap.put("ggtype", temp.optString("ggtype", ""));
						smallMap.put("title", temp.optString("title", ""));
						smallMap.put("tid", temp.optString("tid", ""));
						smallMap.put("showtype", temp.optString("showtype", ""));
						standard.productList.add(smallMap);
						
					}
				}
				
			}
			// Reached only when every step succeeded; a response with neither key also gives 100,
			// with empty lists.
			message.what = 100;
			
		} catch (Exception ex) {
			ex.printStackTrace();
			message.what = 0;
		} finally {
			// finally sends the message once per parsed response, whether parsing succeeded or
			// threw.
			standard.dataHandler.sendMessage(message);
		}
	}
	
	@Override
	public final void onSuccess(JSONObject response) {
		onJsonResult(response);
		
	}

	final FirstPageActivityStandard standard;
	private final Message message;


}
