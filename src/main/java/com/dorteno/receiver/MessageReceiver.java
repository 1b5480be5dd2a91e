/*
 * Handles push broadcasts that carry the action string checked in onReceive. onReceive reads the
 * message fields from the extras and accepts a message when its package name matches
 * Utils.packageName or, if no package name is present, when its tenant id matches Utils.channelId.
 * It then passes the message to showNotification, which stores types 4, 6 and 7 in
 * MessageDatabase, asks the menu tab to refresh and updates the static MainActivity.menuBadge.
 * Depending on showLocation, it then opens AlertActivity (1), posts a MessageNotifier (2) or, for
 * type -1, starts a version check that UpdateCheckCallback finishes. The badge and refresh steps
 * are skipped while those static MainActivity fields are null.
 */
package com.dorteno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.dorteno.DHotelApplication;
import com.dorteno.activity.AlertActivity;
import com.dorteno.activity.MainActivity;
import com.dorteno.database.MessageDatabase;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.MessageNotifier;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public final class MessageReceiver extends BroadcastReceiver
{
	/**
	 * Counts the unread messages for the shop, then shows the badge when the count is above zero
	 * and hides it otherwise. When the stored token is empty, the query uses user id 0 in place of
	 * userId. If MainActivity.menuBadge has not been set, nothing changes on screen.
	 */
	private static void refreshBadge(final int userId, final int shopId) {
		int size = MessageDatabase.queryUnreadMessages(
				PreferenceStore.getString("token", "").equals("")
				? 0 : userId, shopId + "").size();
		if (MainActivity.menuBadge != null) {
			if (size > 0) {
				Drawable drawable = DHotelApplication.getContext().getResources().getDrawable(R.drawable.newpop);
				MainActivity.menuBadge.setBackgroundDrawable(drawable);
				MainActivity.menuBadge.setVisibility(View.VISIBLE);
			}
			else {
				MainActivity.menuBadge.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts an "updateversion" request with empty params. showDialog is carried into
	 * UpdateCheckCallback, which uses it to choose between an UpdateNotifier and opening
	 * UpdateActivity directly when the response arrives.
	 */
	private void checkUpdate(boolean showDialog) {
		DHotelRequestParams params = new DHotelRequestParams();
		UpdateCheckCallback callback = new UpdateCheckCallback(this, showDialog);
		ApiClient.sendRequest(DHotelApplication.getContext(), "updateversion", params, callback);
	}

	/**
	 * Runs only after onReceive has matched the message to this app. The database insert comes
	 * before the refresh steps so that refreshBadge counts the new message. Any exception is
	 * caught and printed, so a failure part-way skips the remaining steps but never escapes the
	 * broadcast.
	 */
	private void showNotification(int infoType, String notificationTitle,
			String notificationMessage, String infoId, String createTime, int showLocation, int promotionType, int userId, final int messageId, int shopId)
    {
    	try {
        	if (infoType == 4 || infoType == 6 || infoType == 7) {
        		MessageDatabase.insertMessage(infoType, notificationTitle,
              			notificationMessage, notificationMessage, infoId, createTime, "",
              			showLocation, promotionType, userId, shopId + "");
        	}

            Log.d("MessageReceiver", "****************************************");
            Log.d("MessageReceiver", "notificationTitle=" + notificationTitle);
        	Log.d("MessageReceiver", "notificationMessage=" + notificationMessage);
        	Log.d("MessageReceiver", "infoid=" + infoId);
        	Log.d("MessageReceiver", "infotype=" + infoType);
        	Log.d("MessageReceiver", "showlocation=" + showLocation);
        	Log.d("MessageReceiver", "promotiontype=" + promotionType);
        	Log.d("MessageReceiver", "userid=" + userId);
        	Log.d("MessageReceiver", "messageid=" + messageId);
        	Log.d("MessageReceiver", "shopid=" + shopId);

        	/**
        	 * 菜单消息：刷新菜单页并更新角标
        	 */
        	if (infoType == 4) {
        		// The refresh broadcast is sent only while tab 0 is showing, but the badge is
        		// refreshed on every type 4 message.
        		if (MainActivity.tabHost != null){
        			if (MainActivity.tabHost.getCurrentTab() == 0) {
                		Intent intent = new Intent("refresh broadcast");
            			intent.putExtra("refresh", "refresh MenuActivity");
            			DHotelApplication.getContext().sendBroadcast(intent);
           			}
        		}
        		refreshBadge(userId, shopId);
        	}
        	/**
        	 * 类型 6、7：仅当消息属于当前门店时刷新
        	 */
        	else if (infoType == 6 || infoType == 7) {
        		// Compares the stored shop id string with shopId as text. With no stored id, the
        		// default "0" matches only shopId 0, so messages for every other shop are stored
        		// but do not refresh anything.
        		if (PreferenceStore.getString("shopid", "0").equals(shopId + "")) {
            		if (MainActivity.tabHost != null){
            			if (MainActivity.tabHost.getCurrentTab() == 0) {
                    		Intent intent = new Intent("refresh broadcast");
                			intent.putExtra("refresh", "refresh MenuActivity");
                			DHotelApplication.getContext().sendBroadcast(intent);
               			}
            		}
            		refreshBadge(userId, shopId);
        		}
        	}
        	
        	// showLocation 1 starts AlertActivity from the application context.
        	// FLAG_ACTIVITY_NEW_TASK is required for that, because the start does not come from an
        	// activity.
        	if (showLocation == 1) {
            	if (infoType == 4) {
            		String content = notificationMessage.replace("<([\\S\\s]*)/>", "");
            		Intent intent = new Intent(DHotelApplication.getContext(), AlertActivity.class);
            		intent.putExtra("title", notificationTitle);
            		intent.putExtra("content", content);
            		intent.putExtra("type", infoType);
            		intent.putExtra("id", infoId);
            		intent.putExtra("action_type", promotionType);
            		intent.putExtra("shopid", shopId + "");
            		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		DHotelApplication.getContext().startActivity(intent);
            	}
            	else if (infoType == 1 || infoType == 2 || infoType == 5 || infoType == 6 || infoType == 7 || infoType == 8 || infoType == 9) {
            		if (PreferenceStore.getString("shopid", "0").equals(shopId + "")) {
                		String content = notificationMessage.replace("<([\\S\\s]*)/>", "");
                		Intent intent = new Intent(DHotelApplication.getContext(), AlertActivity.class);
                		intent.putExtra("title", notificationTitle);
                		intent.putExtra("content", content);
                		intent.putExtra("type", infoType);
                		intent.putExtra("id", infoId);
                		intent.putExtra("action_type", promotionType);
                		intent.putExtra("shopid", shopId + "");
                		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		DHotelApplication.getContext().startActivity(intent);
            		}
               	}
            	else if (infoType == -1) {
                	checkUpdate(false);
                }
            }
        	else if (showLocation == 2) {
            	if (infoType == 4) {
            		String content = notificationMessage.replace("<([\\S\\s]*)/>", "");
            		// Derives the notifier id from the clock modulo Integer.MAX_VALUE so that it
            		// fits a non-negative int. For example, 5,000,000,000 ms gives 5,000,000,000 −
            		// 2 × 2,147,483,647 = 705,032,706, so messages in different milliseconds
            		// normally get different ids.
            		final long messageId1 = System.currentTimeMillis();
            		new MessageNotifier(DHotelApplication.getContext(), notificationTitle, content,
            				infoType, infoId, promotionType, Long.valueOf(messageId1 % Integer.MAX_VALUE).intValue(), shopId + "");
            	}
            	else if (infoType == 2 || infoType == 6) {
            		if (PreferenceStore.getString("shopid", "0").equals(shopId + "")) {
                		String content = notificationMessage.replace("<([\\S\\s]*)/>", "");
            			final long messageId1 = System.currentTimeMillis();
            			new MessageNotifier(DHotelApplication.getContext(), notificationTitle, content,
            					infoType, infoId, promotionType, Long.valueOf(messageId1 % Integer.MAX_VALUE).intValue(), shopId + "");
            		}
            	}
            	else if(infoType == -1) {
                	// At this location, type -1 asks for the dialog form of the update prompt.
                	checkUpdate(true);
                }
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	@Override
	public final void onReceive(Context context, Intent intent)
    {
		final String action = intent.getAction();

		Log.d("MessageReceiver", "action=" + action);
		// Every other action is ignored.
		if ("org.android.dyd.msg.MessageReceiver".equals(action))
		{
            final String notificationId = intent.getStringExtra("NOTIFICATION_ID");
            final String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
            final String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
            final String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
            final String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
            intent.getStringExtra("NOTIFICATION_FROM");
            intent.getStringExtra("PACKET_ID");
            final String packagename = intent.getStringExtra("NOTIFICATION_PACKAGENAME");
            final String tenantid = intent.getStringExtra("NOTIFICATION_TENANTID");
        	final String infoid = intent.getStringExtra("NOTIFICATION_INFOID");
        	// Integer extras that are missing become 0, so a message without
        	// NOTIFICATION_SHOWLOCATION is stored but never displayed.
        	final int infotype = intent.getIntExtra("NOTIFICATION_INFOTYPE", 0);
        	final int showlocation = intent.getIntExtra("NOTIFICATION_SHOWLOCATION", 0);
        	final int promotiontype = intent.getIntExtra("NOTIFICATION_PROMOTIONTYPE", 0);
        	final String createtime = intent.getStringExtra("NOTIFICATION_CREATETIME");
        	final int userid = intent.getIntExtra("NOTIFICATION_USERID", 0);
        	final int messageid = intent.getIntExtra("NOTIFICATION_MESSAGEID", 0);
        	final int shopid = intent.getIntExtra("NOTIFICATION_SHOPID", 0);

        	Log.d("MessageReceiver", "notificationId=" + notificationId);
        	// The API key is logged as "***" or null, so its value never reaches the log.
        	Log.d("MessageReceiver", "notificationApiKey=" + (notificationApiKey == null ? null : "***"));
            Log.d("MessageReceiver", "notificationTitle=" + notificationTitle);
            Log.d("MessageReceiver", "notificationMessage=" + notificationMessage);
            Log.d("MessageReceiver", "notificationUri=" + notificationUri);
            Log.d("MessageReceiver", "packagename=" + packagename);
            Log.d("MessageReceiver", "tenantid=" + tenantid);
        	Log.d("MessageReceiver", "infoid=" + infoid);
        	Log.d("MessageReceiver", "infotype=" + infotype);
        	Log.d("MessageReceiver", "showlocation=" + showlocation);
        	Log.d("MessageReceiver", "promotiontype=" + promotiontype);
        	Log.d("MessageReceiver", "createtime=" + createtime);
        	Log.d("MessageReceiver", "userid=" + userid);
        	Log.d("MessageReceiver", "messageid=" + messageid);
        	Log.d("MessageReceiver","shopid=" + shopid);

    		Utils.collectDeviceInfo();
			
    	    // A non-empty package name decides on its own: a mismatch drops the message without
    	    // falling back to the tenant check. The tenant id is consulted only when the package
    	    // name is null or empty, and if both are empty the message is dropped.
    	    if (packagename != null && !packagename.equals("")) {
    	    	if (packagename.equals(Utils.packageName)) {
                	showNotification(infotype, notificationTitle,
                			notificationMessage, infoid, createtime, showlocation, promotiontype, userid, messageid, shopid);
    	    	}
    	    }
    	    else {
	            if (tenantid != null && !tenantid.equals("")) {
	            	if (tenantid.equals(Utils.channelId)) {
	                	showNotification(infotype, notificationTitle,
	                			notificationMessage, infoid, createtime, showlocation, promotiontype, userid, messageid, shopid);
	            	}
	            }
    	    }
		}
	}
}
