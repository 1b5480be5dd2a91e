/*
 * Builds and shows a full-screen share menu for the current content, chosen by app.counter: type 4
 * takes its id, picture and description from dataManager, type 0 from notifyManager. The menu
 * lists only the services whose keys are stored in PreferenceStore, and the same position-to-name
 * map feeds both the list adapter and ShareItemClickListener. The instance then holds the state
 * that the click listener, the worker threads and ShareHandler read and write: the activity,
 * product id, share type, Weixin API and request, and progress dialog. The popup is static, so one
 * is tracked at a time and dismissPopup() can close it from anywhere.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorteno.DHotelApplication;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.util.HashMap;
import java.util.Map;

public final class ShareClickTask implements  View.OnKeyListener, View.OnTouchListener {
	public ShareClickTask(Activity activity ,final  View v){
        // With a null activity nothing is built or shown, and all fields keep their defaults.
        if(activity != null) {
        	this.activity = activity;
        	app = (DHotelApplication)this.activity.getApplication();
        	shareType = app.counter;
        	this.shareDesc = new StringBuilder().toString();
        	if(this.shareType == 4){
        		productId = this.app.dataManager.getId();
        		this.shareImageUrl = this.app.dataManager.getShowPic();;
                // An empty picture address is replaced with a fixed default image address.
                if(this.shareImageUrl.equals(""))
                {
                  this.shareImageUrl = "http://img.shop.example/upload/10008/cinfo/20120720/49-b.png";
                }
                // The description is the title, a comma, and the part of the modify time before
                // its first space.
                this.shareDesc = new StringBuilder(String.valueOf(this.app.dataManager.getTitle())).append(",").append(this.app.dataManager.getModifyTime().split(" ")[0].toString()).toString();
            }
        	else if (this.shareType == 0)
        	    {
        	      this.productId = this.app.notifyManager.getId();
        	      this.shareDesc = new StringBuilder(String.valueOf(this.app.notifyManager.getName())).append("\n").append(this.activity.getResources().getString(R.string.xml_rmb)).append(this.app.notifyManager.getPrice()).toString();
        	    }
        		  String tag = this.logTag;
        		  new StringBuilder(String.valueOf(this.shareType)).toString();
        		  Utils.log();
        	      Map map = new HashMap();
                  // i is the next free list position, and keys are assigned in order so they match
                  // the rows shown. Example: with every key set, Sina is 0, Tencent 1, Weixin 2
                  // and Weixin friends 3; with only the Weixin id set they are 0 and 1.
                  int i = 0;
      			  if((!"".equals(PreferenceStore.getString("sina_sapp_key", "")))&&(!"".equals(PreferenceStore.getString("sina_sapp_secret", "")))){
          		  	i = 0 + 1;
          		  	map.put(Integer.valueOf( 0 ), this.activity.getResources().getString(R.string.xml_share_sina));
      			 }
      			if((!"".equals(PreferenceStore.getString("tencent_sapp_key", "")))&&(!"".equals(PreferenceStore.getString("tencent_sapp_secret", "")))){
      				map.put(Integer.valueOf( i ), this.activity.getResources().getString(R.string.xml_share_tencent));
      				i += 1;
      			 } if(!"".equals(PreferenceStore.getString("wxapp_id", ""))){
            	      map.put(Integer.valueOf( i ), this.activity.getResources().getString(R.string.xml_share_weixin));
            	      map.put(Integer.valueOf( i + 1 ), this.activity.getResources().getString(R.string.xml_share_weixinfriend));
      			 }
      			 final Map map2 = map;
      			 final LinearLayout linearLayout = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.pop_listview_new, null);
      			 final ListView listView2 = (ListView)linearLayout.findViewById(R.id.category_lv_pop);
      			 ((Button)linearLayout.findViewById(R.id.cancel_share)).setOnClickListener(new CancelShareListener(this));
      			 listView2.setAdapter(new ShareOptionAdapter(this, map2));
      			 listView2.setOnItemClickListener(new ShareItemClickListener(this, map2));
      			 (ShareClickTask.popupWindow = new PopupWindow(linearLayout,-1,-1, true)).setBackgroundDrawable(new BitmapDrawable());
      			 // Gravity 17 centres the popup on the window that holds v.
      			 ShareClickTask.popupWindow.showAtLocation(v, 17, 0, 0);
      			 return;	          
        }
	}

	/**
	 * Clearing the static field after dismissing makes repeated calls do nothing; any exception
	 * from dismiss is printed and swallowed.
	 */
	public static void dismissPopup() {
    try {
      if (ShareClickTask.popupWindow != null) {
        ShareClickTask.popupWindow.dismiss();
        ShareClickTask.popupWindow = null;
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
	public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) 
    {
      // All key events are consumed whether or not they dismiss.
      if (paramInt == KeyEvent.KEYCODE_BACK)
    	dismissPopup();
      return true;
    }

	 public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
     {
       // Class equality matches only HorizontalScrollView itself, not subclasses; every touch is
       // reported as handled.
       if (paramView.getClass().equals(HorizontalScrollView.class))
    	   dismissPopup();
       return true;
     }
  
  Activity activity;
  DHotelApplication app;
  IWXAPI wxApi;
  SendMessageToWX.Req wxRequest;
  int shareType;
  String wxAppId = "";
  ProgressDialog progressDialog;
  private static PopupWindow popupWindow;
  Uri shareUri = null;
  String logTag = "PopuWindowShare";
  int productId = 0;
  String shareDesc = "";
  private String shareImageUrl = "";
  /**
   * Handler() binds to the Looper of the thread that creates it. Creating this object on the main
   * thread is what lets the worker threads' messages run there.
   */
  Handler handler = new ShareHandler(this);
}
