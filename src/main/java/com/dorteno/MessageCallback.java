/*
 * Handles the getmsglist poll reply. It saves the server's requesttime and requestlogintime
 * markers into the service preferences for the next RefreshTask run, records userid, and walks the
 * message list. Each message may broadcast a menu refresh and always triggers a badge update.
 * Depending on showlocation, it may also open AlertActivity or start an update check. Failures and
 * array replies are only logged.
 */
package com.dorteno;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.dorteno.activity.AlertActivity;
import com.dorteno.activity.MainActivity;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageCallback extends JsonCallback {
	final RefreshTask task;

	MessageCallback(RefreshTask task) {
		super();
		this.task = task;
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
		Log.i("DHotelService", result.toString());
		try {
			String requesttime = result.optString("requesttime", "");
			// The marker is saved only when non-empty. Otherwise RefreshTask keeps sending the
			// previous value, or its current-time default.
			if (requesttime != null && !requesttime.equals("")) {
				SharedPreferences.Editor editor = task.service.prefs.edit();
				editor.putString("msgrequesttime", requesttime);
				editor.commit();
			}
			
			String requestlogintime = result.optString("requestlogintime", "");
			if (requestlogintime != null && !requestlogintime.equals("")) {
				// 要在获取消息列表以前，此处更新
				String token = PreferenceStore.getString("token", "");
				// The login marker is saved only while a token is stored.
				if (!token.equals("")) {
					SharedPreferences.Editor editor = task.service.prefs.edit();
					editor.putString("requestlogintime", requestlogintime);
					editor.commit();
				}
			}
			
			// The cast expects an Integer. Any other type throws, and the outer catch ends
			// processing of this reply.
			if (result.has("userid"))
				task.service.userId = (Integer)result.opt("userid");
			
			if (result.has("getmsglist")) {
				JSONArray notifications = result.getJSONArray("getmsglist");
				int notificationCount = notifications.length();
				
				for (int i = 0; i < notificationCount; i++) {
					JSONObject jobj = notifications.optJSONObject(i);
					if (jobj != null) {				
						int infotype = jobj.optInt("infotype", 0);
						String infoid = jobj.optString("infoid", "");
						String infotitle = jobj.optString("name", "");
						String infoContent = jobj.optString("intro", "");
						String createtime = jobj.optString("createtime", "");
						int showlocation = jobj.optInt("showlocation", 0);
						int promotiontype = jobj.optInt("promotiontype", 0);		
						
						// Types 2 to 6 broadcast a refresh only while the first tab is selected.
						if (infotype == 2 || infotype == 3
								|| infotype == 4 || infotype == 5
								|| infotype == 6) {
							if (MainActivity.tabHost.getCurrentTab() == 0) {
								Intent intent = new Intent("refresh broadcast");
								intent.putExtra("refresh", "refresh MenuActivity");
								task.service.sendBroadcast(intent);
							}
						}
						
						try {
							String token = PreferenceStore.getString("token", "");
							// Without a token, userId is reset to 0 for every message.
							if (token.equals(""))
								task.service.userId = 0;
							
							// Sent once per message, so BadgeHandler rereads hasUnread after each
							// one.
							Message msg = new Message();
							msg.what = 100;
							task.service.messageHandler.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();
						}

						// With showlocation 1, type -1 runs a silent update check and other types
						// open AlertActivity in a new task, which starting from a service
						// requires. With showlocation 2, only type -1 acts, running an update
						// check that shows its result.
						if (showlocation == 1) {
							if (infotype == -1) {
								task.service.requestUpdate(false);
							} else {
								Intent intent = new Intent(task.service, AlertActivity.class);
								intent.putExtra("title", infotitle);
								intent.putExtra("content", infoContent);
								intent.putExtra("type", infotype);
								intent.putExtra("id", infoid);
								intent.putExtra("action_type", promotiontype);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								task.service.startActivity(intent);
							}
						} else if (showlocation == 2) {
							if (infotype == -1) {
								task.service.requestUpdate(true);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
