/*
 * Parses the home-page JSON response into lists of string maps held by FirstPageActivity and
 * reports the outcome through the activity's handler. advlist entries go to listItems, each
 * optionally carrying its nested list as listData; getfsgglist.lunbo entries go to bannerList and
 * getfsgglist.xiaotu entries to popularList. One Message is owned per callback and sent with what
 * 100 after a full parse or 0 on network failure or any parse exception.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.net.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeDataCallback extends JsonCallback {

	HomeDataCallback(FirstPageActivity activity, Message msg) {
		this.activity = activity;
		message = msg;
	}

	@Override
	public final void onFailure(Throwable t) {
		
		// A network failure reuses the same Message with code 0, so the handler gets the same
		// message object either way.
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onJsonResult(JSONObject response) {
		
		try {
			JSONArray arr = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			
			
			// Each top-level key is optional and skipped when absent; every field is read with
			// optString defaulting to "", so missing fields become empty strings in the map.
			if (response.has("advlist")) {
				
				arr = response.getJSONArray("advlist");
				for (int i = 0; i < arr.length(); i ++) {
					jsonObject = arr.getJSONObject(i);
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("showpic", jsonObject.optString("showpic", ""));
					map.put("title", jsonObject.optString("title",""));
					map.put("ggid", jsonObject.optString("ggid", ""));
					map.put("title2", jsonObject.optString("title2", ""));
					
					// Only entries that have a nested list get a listData key, so readers must
					// expect it to be absent.
					if (jsonObject.has("list")) {
						JSONArray arr1 = jsonObject.getJSONArray("list");
						List<Map<String, Object>> smallList = new ArrayList<Map<String, Object>>();
						for (int j = 0; j < arr1.length(); j ++) {
							JSONObject temp = arr1.getJSONObject(j);
							Map<String, Object> smallMap = new HashMap<String, Object>();
							smallMap.put("showpic", temp.optString("showpic", ""));
							smallMap.put("ggtype", temp.optString("ggtype", ""));
							smallMap.put("title", temp.optString("title", ""));
							smallMap.put("tid", temp.optString("tid", ""));
							smallMap.put("ispic", temp.optString("ispic", ""));
							smallMap.put("level", temp.optString("level", ""));
							smallMap.put("finalcat", temp.optString("finalcat", ""));
							smallList.add(smallMap);
							
						}
						map.put("listData", smallList);
					}
					activity.listItems.add(map);
				}
			}
			
			// Inside getfsgglist the lunbo array is required: getJSONArray throws if it is
			// missing, which sends code 0, while xiaotu may be absent. Entries added before a
			// throw stay in the activity's lists.
			if (response.has("getfsgglist")) {
				JSONObject object = response.getJSONObject("getfsgglist");
				
				//此为头部滚动区域的广告数据
				JSONArray arr2 = object.getJSONArray("lunbo");
				for (int j = 0; j < arr2.length(); j ++) {
					JSONObject temp = arr2.getJSONObject(j);
					Map<String, Object> smallMap = new HashMap<String, Object>();
					smallMap.put("showpic", temp.optString("showpic", ""));
					smallMap.put("ggtype", temp.optString("ggtype", ""));
					// Banner titles come from advname, yet are stored under title so banner maps
					// share the key used by the other lists.
					smallMap.put("title", temp.optString("advname", ""));
					smallMap.put("tid", temp.optString("tid", ""));
					smallMap.put("showtype", temp.optString("showtype", ""));
					smallMap.put("level", temp.optString("level", ""));
					smallMap.put("finalcat", temp.optString("finalcat", ""));
					activity.bannerList.add(smallMap);
					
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
						smallMap.put("level", temp.optString("level", ""));
						smallMap.put("finalcat", temp.optString("finalcat", ""));
						activity.popularList.add(smallMap);
						
					}
				}
				
			}
			// Reached only when every step succeeded; a response with neither key also gives 100,
			// with no entries added.
			message.what = 100;
			
		} catch (Exception ex) {
			ex.printStackTrace();
			message.what = 0;
		} finally {
			// finally sends the message once per parsed response, whether parsing succeeded or
			// threw.
			activity.handler.sendMessage(message);
		}
	}
	
	@Override
	public final void onSuccess(JSONObject response) {
		onJsonResult(response);
		
	}

	final FirstPageActivity activity;
	private final Message message;

}
