/*
 * Lets the user share the current item through Weibo, WeChat or a Tencent share thread. onCreate
 * picks the item by the favoritestype extra and copies its picture URL, text and id from the
 * application object. It also reads the Weibo key and secret and the WeChat app id from manifest
 * metadata. shareWeixin starts run on a worker thread, which builds sendRequest and posts a result
 * code to handler, and handler sends the request on the main thread. shareSina opens a share
 * screen at once when a token is stored, otherwise after authorizing.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.image.ImageRequest;
import com.dorteno.model.Product;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

import java.net.URLEncoder;

public class Share extends Activity implements Runnable{
	ProgressDialog pd;
	Uri shareUri=null;
	private TextView title;
	Button first;
	Button second;
	Button third;
	/**
	 * Share type from the favoritestype extra. Types 1, 2 and 3 read item data in onCreate from
	 * different application managers. Type 0, the default, makes run use the application's notify
	 * product instead.
	 */
	int list;
	private LocationManager mLocationManager;
	private Location mLocation;
	/**
	 * Filled in onCreate from the last known network location; both stay empty when none is known.
	 */
	private String GPS_JD="";// longitude
	private String GPS_WD="";// latitude
	
	/**
	 * img_url, pname and pid describe the item for types 1 to 3. run puts pname in the message
	 * description and pid in the productid parameter.
	 */
	private String img_url ="";
	private String pname="";
	private int pid=0;
	
	/**
	 * Makes a unique WeChat transaction string by appending the current time in milliseconds; a
	 * null url yields just the time.
	 */
	private static String appendTimestamp(String url){
		if(url == null){
			url = String.valueOf(System.currentTimeMillis());
		}else{
			url = url + System.currentTimeMillis();
		}
		
		return url;
	}
	
	public void goHome(View view) {
		
		finish();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_weibo);
		
		Intent intent = getIntent();
		list = intent.getIntExtra("favoritestype", 0);
		
		DHotelApplication myapp=(DHotelApplication)getApplication();
		myapp.counter = list;
		if(list==1){
			img_url = myapp.locationManager.value;
			// For type 1 the text is the label and the hint joined by a comma.
			pname = new StringBuilder().append(myapp.locationManager.label).append(",").append(myapp.locationManager.hint).toString();
			pid = myapp.locationManager.index;
			
		}else if (list==2){
			// For type 2, getId must parse as an int or onCreate throws NumberFormatException.
			pid = Integer.parseInt(myapp.settingsManager.getId());
			img_url = myapp.settingsManager.getImageUrl();
			// The time string is cut at its first space, so only its first word follows the title
			// after a comma; type 3 below does the same.
			pname = new StringBuilder().append(myapp.settingsManager.getTitle()).append(",").append(myapp.settingsManager.getTime().split(" ")[0].toString()).toString();
			
		}else if(list==3){
			pid = myapp.dataManager.getId();
			img_url = myapp.dataManager.getShowPic();
			if(img_url.equals("")){
				img_url = "http://m.sh2.platform.example/upload/10008/cinfo/20120720/49-b.png";
			}
			pname = new StringBuilder().append(myapp.dataManager.getTitle()).append(",").append(myapp.dataManager.getModifyTime().split(" ")[0].toString()).toString();
			
		}
		
		// The location service is requested only on devices with network location. Without it
		// mLocationManager stays null and the coordinates stay empty.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
			mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		}
		
		if(mLocationManager != null){
			if(mLocation == null)
				mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(mLocation != null){
				GPS_JD = mLocation.getLongitude()+"";
				GPS_WD =mLocation.getLatitude()+"";
			}
			
		}
		
		String pid = String.valueOf(list);
		Utils.log();
		 try {
		        ApplicationInfo ai = DHotelApplication.getContext()
		                .getPackageManager()
		                .getApplicationInfo(
		        				DHotelApplication.getContext().getPackageName(),
		                        PackageManager.GET_META_DATA);
		        Bundle bundle = ai.metaData;
		        // When the metadata value is non-empty, its first character is dropped. If either
		        // key is missing from metadata, its value stays empty.
		        if(bundle != null && bundle.get("SINA_SAPP_KEY") != null && bundle.get("SINA_SAPP_KEY").toString().length()>0)
		        	sinaAppKey = bundle.get("SINA_SAPP_KEY").toString().substring(1);
		        if(bundle != null && bundle.get("SINA_SAPP_SECRET") != null)
		        	sinaAppSecret = bundle.get("SINA_SAPP_SECRET").toString();
		       
		      } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		      }	
		 try {
		        ApplicationInfo ai = this
		                .getPackageManager().getApplicationInfo(getPackageName(),
		                        PackageManager.GET_META_DATA);
		        Bundle bundle = ai.metaData;
		        // wxAppId stays null if WXAPP_ID or the metadata is absent, and shareWeixin then
		        // treats WeChat as not configured.
		        wxAppId = bundle == null ? null : bundle.getString("WXAPP_ID");
		        
		      } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		      }
		// The WeChat API is created and registered even when wxAppId is null; shareWeixin checks
		// wxAppId before using it.
		weixinApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
		weixinApi.registerApp(wxAppId);
		
		
		Button r = (Button) findViewById(R.id.right_btn);
		r.setVisibility(View.GONE);
		first = (Button) findViewById(R.id.button1);
		second = (Button) findViewById(R.id.button2);
		third= (Button) findViewById(R.id.button3);
		title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.send_to);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Runs on the worker thread started by shareWeixin. It builds the share page URL from the user
	 * id, channel id, product id, share type, WeChat key and encoded app name. It shrinks the item
	 * picture into a thumbnail and stores the finished request in sendRequest. The finally block
	 * always posts a code to handler, so the progress dialog is dismissed on success and on
	 * failure.
	 */
	@Override
	public void run() {
		String encodeStr = getResources().getString(R.string.app_name);
		// The app name is URL-encoded so it can go in the clientname query parameter.
		encodeStr = URLEncoder.encode(encodeStr);
		DHotelApplication wa = (DHotelApplication) getApplication();
		// Type 0 shares the notify product, with sharetype=1 and its name and price as text. Other
		// types use pid and pname, with sharetype=4.
		if(list == 0){
			Message msg = handler.obtainMessage();
			Product notifyInfo = wa.notifyManager;
			StringBuilder url = new StringBuilder("http://m.mb.platform.example/wap/getsharedetail.do?");
			StringBuilder mWXContent = new StringBuilder();
			String tenantidStr = "clientid="+Utils.uid;
			String tenantStr = "&tenantid="+Utils.channelId;
			String productStr = "&productid="+notifyInfo.getId();
			String wxKeyStr = "&wxkey="+wxAppId;
			String clientTextStr = "&clientname="+encodeStr; 
			WXWebpageObject webpage = new WXWebpageObject();
			mWXContent.append(notifyInfo.getName()+"\n"+getResources().getString(R.string.xml_rmb)+notifyInfo.getPrice());
			webpage.webpageUrl = url.append(tenantidStr).append(tenantStr)
			.append("&systype=android").append(productStr).append("&sharetype=1").append(wxKeyStr)
			.append(clientTextStr).toString();
			
				try {
					Bitmap bp = wa.notifyManager.getImage().load(Share.this
							.getApplicationContext());
					// The picture is scaled to 150 by 150 before PNG encoding, and the original
					// bitmap is recycled once the copy exists.
					Bitmap bp1 = Bitmap.createScaledBitmap(bp, 150, 150, false);
					if (bp != null)
						bp.recycle();
					WXMediaMessage msgObj = new WXMediaMessage(webpage);
					msgObj.title = Share.this.getString(R.string.share_gift);
					msgObj.description = mWXContent.toString();
					byte[] bys = Utils.toPngBytes(bp1, false);
					if (bys != null && bys.length > 0) {
						// Size is counted in whole kilobytes, and a thumbnail under 30 KB is used
						// unchanged.
						double sizekb = bys.length / 1024;
						if (sizekb < 30) {
							msgObj.thumbData = bys;
							bp1.recycle();
						} else {
							// scale the thumbnail down so that it ends up at about 30 KB
							double j = sizekb / 30.0;
							// Each side is divided by the square root, so the area shrinks by the
							// full ratio. Example: 90 KB gives j = 3 and x ≈ 1.73, so a 150-pixel
							// side becomes about 87 pixels.
							double x = Math.sqrt(j);
							double bpwidth = bp1.getWidth() / x;
							double bpheight = bp1.getHeight() / x;
							Bitmap abitmap = Utils.scaleBitmap(bp1, bpwidth, bpheight);
							bys = Utils.toPngBytes(abitmap, true);
							msgObj.thumbData = bys;
						}
						Utils.log();
					} else {
						// If PNG encoding yields no bytes, the default icon scaled to 150 by 150
						// becomes the thumbnail.
						Bitmap bp11 = BitmapFactory.decodeResource(
								Share.this.getResources(),
								R.drawable.def_icon);
						Bitmap bp12 = Bitmap
								.createScaledBitmap(bp11, 150, 150, false);
						if (bp11 != null) {
							bp11.recycle();
						}
						if (bp12 != null) {
							msgObj.thumbData = Utils.toPngBytes(bp12, true);
						}
					}
					String checkInfo = "webpage.checkArgs() = " + webpage.checkArgs();
					Utils.log();
					sendRequest = new SendMessageToWX.Req();
					sendRequest.transaction = appendTimestamp("webpage");
					sendRequest.message = msgObj;
					// WXSceneSession sends the page to a chat session.
					sendRequest.scene = SendMessageToWX.Req.WXSceneSession;
					// The success code is set only after sendRequest is complete, because handler
					// reads sendRequest when it gets this code.
					msg.what = HANDLER_WEIXIN_SHARE_SUCCESS;
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while building the message becomes the failure code; handler
					// then shows a failure toast.
					msg.what = HANDLER_WEIXIN_SHARE_FAILD;
				} finally {
					handler.sendMessage(msg);
				}
				
		}else{
			Message msg = handler.obtainMessage();
			StringBuilder url = new StringBuilder("http://m.mb.platform.example/wap/getsharedetail.do?");
			StringBuilder mWXContent = new StringBuilder();
			String tenantidStr = "clientid="+Utils.uid;
			String tenantStr = "&tenantid="+Utils.channelId;
			// This pid is the field set in onCreate, not the local string declared there.
			String productStr = "&productid="+pid;
			String wxKeyStr = "&wxkey="+wxAppId;
			String clientTextStr = "&clientname="+encodeStr; 
						
				try {
					Bitmap bp = new ImageRequest(img_url).load(Share.this.getApplicationContext());
					// This branch falls back to the default icon when the item's picture can't be loaded.
					if(bp == null){
						bp = BitmapFactory.decodeResource(Share.this.getResources(), R.drawable.def_icon);
					}
					Bitmap bp1 = Bitmap.createScaledBitmap(bp, 150, 150, false);
					if (bp != null)
						bp.recycle();
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url.append(tenantidStr).append(tenantStr)
					.append("&systype=android").append(productStr).append("&sharetype=4").append(wxKeyStr)
					.append(clientTextStr).toString();
					WXMediaMessage msgObj = new WXMediaMessage(webpage);
					msgObj.title = Share.this.getString(R.string.share_gift);
					// The description holds only pname.
					msgObj.description = mWXContent.append(pname).toString();
					byte[] bys = Utils.toPngBytes(bp1, false);
					if (bys != null && bys.length > 0) {
						double sizekb = bys.length / 1024;
						if (sizekb < 30) {
							msgObj.thumbData = bys;
							bp1.recycle();
						} else {
							// scale the thumbnail down so that it ends up at about 30 KB
							double j = sizekb / 30.0;
							double x = Math.sqrt(j);
							double bpwidth = bp1.getWidth() / x;
							double bpheight = bp1.getHeight() / x;
							Bitmap abitmap = Utils.scaleBitmap(bp1, bpwidth, bpheight);
							bys = Utils.toPngBytes(abitmap, true);
							msgObj.thumbData = bys;
						}
						Utils.log();
					} else {
						Bitmap bp11 = BitmapFactory.decodeResource(
								Share.this.getResources(),
								R.drawable.def_icon);
						Bitmap bp12 = Bitmap
								.createScaledBitmap(bp11, 150, 150, false);
						if (bp11 != null) {
							bp11.recycle();
						}
						if (bp12 != null) {
							msgObj.thumbData = Utils.toPngBytes(bp12, true);
						}
					}
					String checkInfo = "webpage.checkArgs() = " + webpage.checkArgs();
					Utils.log();
					sendRequest = new SendMessageToWX.Req();
					sendRequest.transaction = appendTimestamp("webpage");
					sendRequest.message = msgObj;
					sendRequest.scene = SendMessageToWX.Req.WXSceneSession;
					msg.what = HANDLER_WEIXIN_SHARE_SUCCESS;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = HANDLER_WEIXIN_SHARE_FAILD;
				} finally {
					handler.sendMessage(msg);
				}
			
			
		}
		
					
	}
		
	
	
	/**
	 * Needs both the Weibo key and secret from metadata, otherwise it shows a toast. A stored
	 * token is reused with its stored expiry. Without one, the authorize dialog runs, and
	 * onComplete saves the new token and expiry before opening the share screen. Type 0 opens
	 * WeiboShareActivity and every other type opens ArticleShareActivity, each with the data URI
	 * "sina".
	 */
	public void shareSina(View view){
		if (sinaAppKey.length()==0 || sinaAppSecret.length()==0) {
			Toast.makeText(getApplicationContext(),
					R.string.xml_share_no_open, 1000).show();
			return;
		}
		boolean hasNetwork = Utils.isNetworkAvailable(Share.this);
		if(hasNetwork){
			String accessToken = PreferenceStore.getString("accessToken", "");
			String expires_in = PreferenceStore.getString("expires_in", "");
		if(!"".equals(accessToken)) {
			// The stored token is paired with the app secret to build the access token.
			AccessToken at = new AccessToken(accessToken, sinaAppSecret);
			at.setExpiresIn(expires_in);
			Weibo.getInstance().setAccessToken(at);

			if(list == 0){
				Intent intent = new Intent();
				shareUri = Uri.parse("sina");
				intent.setData(shareUri);
				intent.setClass(Share.this, WeiboShareActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				shareUri = Uri.parse("sina");
				intent.setData(shareUri);
				intent.setClass(Share.this, ArticleShareActivity.class);
				startActivity(intent);
			}
			return;
		}
		// No stored token, so the consumer key, secret and redirect URL are set before
		// authorizing.
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(sinaAppKey, sinaAppSecret);
		weibo.setRedirectUrl("http://www.platform.example");
		weibo.authorize(Share.this, new WeiboDialogListener(){

				@Override
				public void onComplete(Bundle values) {
					String ak = values.getString("access_token");
					String expires_in = values.getString("expires_in");
					// Persisting the token lets later calls take the stored-token path and skip
					// authorization.
					PreferenceStore.put("accessToken", ak);
					PreferenceStore.put("expires_in", expires_in);
					if(list == 0){
						Intent intent = new Intent();
						shareUri = Uri.parse("sina");
						intent.setData(shareUri);
						intent.setClass(Share.this, WeiboShareActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						shareUri = Uri.parse("sina");
						intent.setData(shareUri);
						intent.setClass(Share.this, ArticleShareActivity.class);
						startActivity(intent);
					}
				}

				@Override
				public void onError(DialogError e) {
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onWeiboException(WeiboException e) {
				}
		});
		}else{
			Toast.makeText(getApplicationContext(), R.string.no_network, 1000).show();
		}
	}
	
	/**
	 * Shows a progress dialog and starts TencentShareThread only when both static values it reads
	 * are non-empty and a network is available.
	 */
	public void shareTencent(View view){
		String token = com.tencent.a.b.a.a;
		String accessToken = com.tencent.a.b.a.b;
		if (token.length()==0 || accessToken.length()==0) {
			Toast.makeText(getApplicationContext(),
					R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean hasNetwork = Utils.isNetworkAvailable(Share.this);
		if (hasNetwork) {
			pd = new ProgressDialog(Share.this);
			pd.setCancelable(true);
			pd.setMessage(getString(R.string.share_pageto_msg));
			pd.setIndeterminate(true);
			pd.show();
			new TencentShareThread(this).start();

		} else {
			Toast.makeText(getApplicationContext(), R.string.check_the_network,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public void shareWeixin(View view){
		// WeChat sharing needs a configured app id and an installed WeChat app.
		if(wxAppId == null || wxAppId.length()<=0){
			Toast.makeText(getApplicationContext(), R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!weixinApi.isWXAppInstalled()) {
			Toast.makeText(this, R.string.share_no_weixin,
					Toast.LENGTH_SHORT).show();
		} else {
			
			// An existing progress dialog is reused; handler dismisses it and clears pd when run
			// finishes.
			if(pd == null){
				pd = new ProgressDialog(this);
				pd.setCancelable(true);
				pd.setIndeterminate(true);
			}
			pd.setMessage(getResources().getString(R.string.share_weixin_msg));
			pd.show();
			Thread t = new Thread(this);
			t.start();
		}
	}
	
	/**
	 * Result codes that run posts to handler.
	 */
	static final int HANDLER_WEIXIN_SHARE_SUCCESS = 23;
	static final int HANDLER_WEIXIN_SHARE_FAILD = 22;
	/**
	 * Static, so the values read in onCreate persist across instances of this activity.
	 */
	private static String sinaAppKey = "";
	static String sinaAppSecret = ""; 
	
	Handler handler = new Handler() {

		// Runs on the main thread. On success it dismisses the dialog, sends sendRequest through
		// weixinApi, and toasts according to whether sendReq accepted it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_WEIXIN_SHARE_FAILD:
				if(pd!=null){
				pd.dismiss();
				pd = null;
				}
				Toast.makeText(getApplicationContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_WEIXIN_SHARE_SUCCESS:
				if(pd!=null){
					pd.dismiss();
					pd = null;
				}
				boolean ret = weixinApi.sendReq(sendRequest);
				if (!ret)
					Toast.makeText(getApplicationContext(),
							R.string.share_failed, Toast.LENGTH_SHORT)
							.show();
				else
					Toast.makeText(getApplicationContext(),
							R.string.share_succeed, Toast.LENGTH_SHORT)
							.show();
				break;
			default:
				pd.dismiss();
				pd = null;
				Toast.makeText(getApplicationContext(), R.string.msg_share_failure,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * WeChat API handle created in onCreate and used by shareWeixin and handler.
	 */
	IWXAPI weixinApi;
	private String wxAppId = "";
	/**
	 * Written on the worker thread in run and read by handler on the main thread after the success
	 * message arrives.
	 */
	SendMessageToWX.Req sendRequest;
	private static int shareType = 0;
}
