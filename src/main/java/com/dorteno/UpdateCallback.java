/*
 * Handles the updateversion reply. A new server address is applied to ApiClient and saved, then
 * the update is offered. With showDialog, an UpdateNotifier gets the title, memo, URL and flag.
 * Otherwise UpdateActivity opens only for a flagged update with a URL. Failures and array replies
 * are only logged.
 */
package com.dorteno;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dorteno.activity.UpdateActivity;
import com.dorteno.net.ApiClient;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.UpdateNotifier;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpdateCallback extends JsonCallback {
	final DHotelService service;
	/**
	 * MessageCallback passes true for showlocation 2 and false for showlocation 1.
	 */
	private final boolean showDialog;

	UpdateCallback(DHotelService service, boolean showResult) {
		super();
		this.service = service;
		this.showDialog = showResult;
	}

	@Override
	public final void onFailure(Throwable what) {
		String result = what.toString();
		Utils.log();
	}

	@Override
	public final void onSuccess(JSONArray jsonarray) {
		String result = jsonarray.toString();
		Utils.log();
	}

	@Override
	public final void onSuccess(JSONObject result) {
		String resultJson = result.toString();
		Utils.log();
		
    	try {
    		if (result.has("updateversion")) {
    			// "updateversion":{"title":,"memo","updateurl","updateflag","server"}
    			
    			JSONObject updateversion = result.getJSONObject("updateversion");
    			String title = updateversion.optString("title", "");
    			String memo = updateversion.optString("memo", "");
    			String updateurl = updateversion.optString("updateurl", "");
    			boolean updateflag = updateversion.optBoolean("updateflag",false);
    			String server = updateversion.optString("server", "");	
    			
    			// Only a non-empty address that differs from the saved one is applied and
    			// committed, which avoids a write on every check.
    			if (server != null && !server.equals("")
    					&& !service.prefs.getString("server", "").equals(server)) {
    				ApiClient.baseUrl = server;
    				
    				SharedPreferences.Editor editor = service.prefs.edit();
    				editor.putString("server", server);
    				editor.commit();
    			}
    			
    			if (showDialog) {
    				new UpdateNotifier(service, title, memo, updateurl, updateflag);
    			} else {
    				// The app's package name goes to UpdateActivity together with the download
    				// URL.
    				String pName = DHotelApplication.getContext().getPackageName();
    				// A missing updateflag counts as false, so nothing opens on this path without
    				// it.
    				if (updateflag && updateurl != null && !updateurl.equals("")) {
    					Intent updateIntent = new Intent(service, UpdateActivity.class);
    					updateIntent.putExtra("apkurl", updateurl);
    					updateIntent.putExtra("packagename", pName);
    					updateIntent.putExtra("title", title);
    					updateIntent.putExtra("content", memo);
    					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					service.startActivity(updateIntent);
    				}
    			}
    		}
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
