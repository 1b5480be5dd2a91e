/*
 * Runs the launch splash screen. onCreate sets up a fullscreen layout, records the screen
 * resolution, and either starts a background thread (run) when the network is up or shows a dialog
 * that offers wireless settings. About one second later the thread sends an "init" request and a
 * "getApplogo" request. parseInitResult copies the init response into static fields and
 * PreferenceStore, collects splash pictures into pictureList, and posts message 2, or message 3
 * when an update is offered, to messageHandler. The static helpers take the activity as a
 * parameter so that handler and listener objects can build flipper pages, show the update dialog
 * and start a download. A forward swipe past the last picture, or a call to close, leaves the
 * splash for the main or branch list screen.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorteno.DHotelApplication;
import com.dorteno.image.SmartImageView;
import com.dorteno.image.ImageRequest;
import com.dorteno.model.LogoPicture;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.net.UpdateDownloader;
import com.dorteno.util.ConfigChecker;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.PageControlView;
import com.dorteno.zsqd61.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the Runnable run by the startup thread, and its OnGestureListener methods
 * turn horizontal swipes into flipper page changes.
 */
@SuppressWarnings("unchecked")
public class LogoActivity extends Activity implements Runnable,OnGestureListener{

	/**
	 * Indicator dots; onFling sets them to cur+1 or cur-1 so they follow the flipper's displayed
	 * child.
	 */
	PageControlView pageControl;
	RelativeLayout logoLayout;
	
	private GestureDetector gestureDetector;
	
	

	/**
	 * parseInitResult fills these statics from the init response. They last for the whole process,
	 * so later screens can read them after this activity finishes.
	 */
	public static String shareUrl = "";
	public static String serverUrl = "";
	// phone Tenant Id
	public static String tenantId = "";
	public static String appVersion = "";
	public static String tenantName = "";
	public static String logoImageUrl = "";
	public static String accessToken = "";
	public static int warnLevel = 0;
	public static String servicePhone = "";
	/**
	 * Read once when the class loads, from the stored "shopid" with default "0". It is replaced
	 * only when the init response contains "shop".
	 */
	public static String shopId = PreferenceStore.getString("shopid", "0");
	
	public static String fromMessage = "";
	/**
	 * Set true only when init's "isopen" equals "0", and nothing here sets it back. close uses it
	 * to send the user to the branch list.
	 */
	public static boolean isOpen = false;
	
	/**
	 * onRestart reads and clears this flag, so a network check runs again once per time it is set.
	 */
	public static boolean needNetCheck = false;

	/**
	 * Created empty in onCreate and filled with one LogoPicture per "showpic" entry. Its size is
	 * the upper limit for forward swipes in onFling.
	 */
	List pictureList = null;

	/**
	 * Set when run starts; every elapsed-time check in the loop is measured from it.
	 */
	long startTime = 0;

	SharedPreferences preferences = null;

	public Notification updateNotification;
	public NotificationManager notificationManager;
	boolean hasStarted = false;
	/**
	 * Receives what=2 and what=3 from parseInitResult. It is also passed to UpdateDownloader.
	 */
	Handler messageHandler = new LogoHandler(this);
	/**
	 * Same value as the literal id given to notify in startUpdateDownload.
	 */
	private final int notificationId = 9999;
	AlertDialog updateDialog;
	AlertDialog netDialog = null;
	/**
	 * Starts at zero, so the first back press is always more than 5000 ms after it and shows the
	 * exit toast.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * Inflates one flipper page for pictureList[position]; position must be a valid index. Title
	 * and content are rendered as HTML. The image loads through SmartImageView with def_icon as
	 * placeholder, and FIT_XY stretches it to the view's bounds.
	 */
	static View buildPictureView(LogoActivity activity, int position) {
		LogoPicture picture = (LogoPicture) activity.pictureList.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.business_logo, null);
		TextView titleView = (TextView) view.findViewById(R.id.pop_title);
		TextView contentView = (TextView) view.findViewById(R.id.pop_content);
		SmartImageView logoView = (SmartImageView) view.findViewById(R.id.bs_logo);
		titleView.setText(Html.fromHtml(picture.getTitle()));
		contentView.setText(Html.fromHtml(picture.getContent()));
		Integer fallbackResource = R.drawable.def_icon;
		logoView.loadWithPlaceholder(new ImageRequest(picture.getImageUrl()), fallbackResource);
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}

	/**
	 * Posts an ongoing notification under id 9999 with a progress bar at 0 of 100, then picks a
	 * download directory and starts the download.
	 */
	static void startUpdateDownload(LogoActivity activity, String url) {
		activity.updateNotification = new Notification(R.drawable.icon, activity.getResources().getString(R.string.update_ing),
				System.currentTimeMillis());
		activity.updateNotification.icon = R.drawable.icon;
		activity.updateNotification.contentView = new RemoteViews(activity.getPackageName(), R.layout.update_notification);
		activity.updateNotification.contentView.setImageViewResource(R.id.update_notifi_icon, R.drawable.icon);
		activity.updateNotification.contentView.setTextViewText(R.id.update_notifi_title,
				DHotelApplication.getContext().getString(R.string.app_name)
				+ activity.getResources().getString(R.string.update));
		activity.updateNotification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
		activity.updateNotification.contentIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, RemoteViews.class), 0);
		activity.updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
		activity.notificationManager = (NotificationManager) activity.getSystemService("notification");
		activity.notificationManager.notify(9999, activity.updateNotification);
		String externalStorageState = Environment.getExternalStorageState();
		String downloadDir = "";
		// Without mounted external storage it only logs, and the ongoing notification stays
		// posted.
		if ("mounted".equals(externalStorageState)) {
			// Prefers the public Downloads directory. Otherwise it builds Downloads under the
			// storage root and creates it; if that throws, downloadDir stays an empty string.
			if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
				downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
			} else {
				try {
					String path = Environment.getExternalStorageDirectory().getPath();
					File file = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + "/");
					file.mkdirs();
					downloadDir = file.getPath();
				} catch (Exception e) {
				}
			}
			// attach is called before start. The activity then finishes, so the download keeps
			// going without the splash screen.
			UpdateDownloader downloader = new UpdateDownloader(activity, url, downloadDir, activity.getPackageName(), "dhotel", "",
					activity.messageHandler);
			downloader.init();
			UpdateDownloader.attach(activity);
			downloader.start();
			activity.finish();
		} else {
			Log.i("TAG", "No SdCard, Can't update!");
		}
	}

	/**
	 * The same cancelText goes to the dialog button and to the dismiss listener, which can then
	 * act on the label that was shown.
	 */
	static void showUpdateDialog(LogoActivity activity, String url, String message, String cancelText) {
		activity.updateDialog = Utils.showConfirmDialog(activity, message, activity.getString(R.string.update_now), cancelText,
				new UpdateNowListener(activity, url), new UpdateCancelListener(activity));
		activity.updateDialog.setOnDismissListener(new UpdateDismissListener(activity, cancelText));
	}

	/**
	 * Does nothing unless the object has "init". Any exception thrown inside is caught and
	 * printed, and every later step is skipped, including the final message post.
	 */
	static void parseInitResult(LogoActivity activity, JSONObject object) {
		try {
			if (object.has("init")) {
				JSONObject init = object.optJSONObject("init");
				shareUrl = init.optString("shareurl", "");
				serverUrl = init.optString("server", "");
				tenantId = init.optString("tenantid", "");
				warnLevel = init.optInt("warn", 0);
				// An "isopen" value of exactly "0" sets isOpen; any other value leaves it as it
				// was.
				if ("0".equals(init.optString("isopen"))) {
					isOpen = true;
				}
				String warnText = "warn =" + warnLevel;
				Utils.log();
				PreferenceStore.put("warn", Integer.valueOf(warnLevel));
				String server = init.optString("server", "");
				Utils.log();
				// Acts only when the new server is non-empty and differs from the saved "server".
				// It then updates ApiClient.baseUrl and persists the value, so an unchanged server
				// causes no write.
				if (server != null && !server.equals("") && !activity.preferences.getString("server", "").equals(server)) {
					ApiClient.baseUrl = server;
					SharedPreferences.Editor editor = activity.preferences.edit();
					editor.putString("server", server);
					editor.commit();
				}
				// Pictures are appended, never cleared, so calling this twice would add the same
				// pages twice.
				if (init.has("showpic")) {
					JSONArray jsonArray = init.getJSONArray("showpic");
					for (int i = 0; i < jsonArray.length(); i++) {
						LogoPicture picture = new LogoPicture(jsonArray.getJSONObject(i));
						activity.pictureList.add(picture);
					}
				}
				// A "resulteflag" of "2" clears the stored login and third-party token data.
				if (init.has("resulteflag") && "2".equals(init.optString("resulteflag", "2"))) {
					PreferenceStore.remove("token");
					PreferenceStore.remove("userid");
					PreferenceStore.remove("isnew");
					PreferenceStore.remove("accessToken");
					PreferenceStore.remove("expires_in");
					PreferenceStore.remove("tencent");
				}
				// Only the first entry's phone is used; an empty array resets servicePhone to "".
				if (init.has("servicephone")) {
					JSONArray jsonArray = init.getJSONArray("servicephone");
					if (jsonArray.length() > 0) {
						LogoActivity.servicePhone = jsonArray.getJSONObject(0).optString("phone", "");
					} else {
						LogoActivity.servicePhone = "";
					}
				}
				// With "shop", one shop is stored and multiunitShop is false. Without it,
				// multiunitShop is true and the stored shop fields are left as they were.
				if (init.has("shop")) {
					JSONObject jsonObject = init.getJSONObject("shop");
					PreferenceStore.remove("shopid");
					PreferenceStore.remove("shopName");
					PreferenceStore.remove("telephone");
					PreferenceStore.remove("multiunitShop");
					PreferenceStore.put("shopName", jsonObject.optString("shopname", ""));
					PreferenceStore.put("shopid", jsonObject.optString("shopid", ""));
					shopId = jsonObject.optString("shopid", "");
					PreferenceStore.put("telephone", jsonObject.optString("telephone", ""));
					PreferenceStore.put("multiunitShop", Boolean.valueOf(false));
				} else {
					PreferenceStore.put("multiunitShop", Boolean.valueOf(true));
				}
				// Every pay key is removed first, so a path missing from the list ends up absent.
				// paypathid 1 to 4 map to ZFBPAY, TFTPAY, HDFKPAY and FAPIAO. An isopen of 1
				// stores "true"; any other value stores the other string.
				if (init.has("getpaypathlist")) {
					PreferenceStore.remove("TFTPAY");
					PreferenceStore.remove("ZFBPAY");
					PreferenceStore.remove("HDFKPAY");
					PreferenceStore.remove("FAPIAO");
					JSONArray jsonArray = init.getJSONArray("getpaypathlist");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						switch (Integer.valueOf(jsonObject.optString("paypathid"))) {
						case 1:
							if (jsonObject.optInt("isopen", 0) == 1) {
								PreferenceStore.put("ZFBPAY", "true");
								break;
							}
							PreferenceStore.put("ZFBPAY", "flase");
							break;
						case 2:
							if (jsonObject.optInt("isopen", 0) == 1) {
								PreferenceStore.put("TFTPAY", "true");
								break;
							}
							PreferenceStore.put("TFTPAY", "flase");
							break;
						case 3:
							if (jsonObject.optInt("isopen", 0) == 1) {
								PreferenceStore.put("HDFKPAY", "true");
								break;
							}
							PreferenceStore.put("HDFKPAY", "flase");
							break;
						case 4:
							if (jsonObject.optInt("isopen", 0) == 1) {
								PreferenceStore.put("FAPIAO", "true");
								break;
							}
							PreferenceStore.put("FAPIAO", "flase");
							break;
						default:
							break;
						}
					}
				}
				// Read here but acted on only after the share keys are stored. Boolean.valueOf is
				// true only for "true", ignoring case.
				boolean updateFlag = Boolean.valueOf(init.optString("updateflag", "false"));
				if (init.has("share")) {
					PreferenceStore.remove("sina_sapp_key");
					PreferenceStore.remove("sina_sapp_secret");
					PreferenceStore.remove("tencent_sapp_key");
					PreferenceStore.remove("tencent_sapp_secret");
					PreferenceStore.remove("wxapp_id");
					JSONArray jsonArray = init.getJSONArray("share");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String shareType = jsonObject.optString("sharetype", "");
						// An empty sharetype maps to 0 and falls to default, so that entry is
						// skipped.
						switch (shareType != null && !"".equals(shareType) ? Integer.valueOf(shareType).intValue() : 0) {
						case 1:
							PreferenceStore.put("sina_sapp_key", jsonObject.optString("appkey", ""));
							PreferenceStore.put("sina_sapp_secret", jsonObject.optString("appsecret", ""));
							break;
						case 2:
							PreferenceStore.put("tencent_sapp_key", jsonObject.optString("appkey", ""));
							PreferenceStore.put("tencent_sapp_secret", jsonObject.optString("appsecret", ""));
							break;
						case 3:
							PreferenceStore.put("wxapp_id", jsonObject.optString("appid", ""));
							break;
						default:
							break;
						}
					}
				}
				// what=3 carries memo, forceupdate and updateurl in a Bundle; what=2 carries no
				// data.
				if (updateFlag) {
					boolean forceUpdate = Boolean.valueOf(init.optString("forceupdate", "false"));
					String memo = init.optString("memo", "");
					String updateUrl = init.optString("updateurl", "");
					Bundle bundle = new Bundle();
					bundle.putString("memo", memo);
					bundle.putBoolean("forceupdate", forceUpdate);
					bundle.putString("updateurl", updateUrl);
					Message message = new Message();
					message.setData(bundle);
					message.what = 3;
					activity.messageHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 2;
					activity.messageHandler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back behaviour: a press more than 5 s after the previous toast shows the toast again,
		// and a second press within 5 s finishes and exits the process. Returning true for both
		// down and up keeps back from the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (System.currentTimeMillis() - lastBackPressTime > 5000) {
					Toast.makeText(this, R.string.logo_exit, Toast.LENGTH_SHORT)
					.show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("LogoActivity","LogoActivity    onCreate!!!!!!!!!!!!!!!");
		// requestWindowFeature has to come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DHotelApplication.launched = true;
		this.setContentView(R.layout.logo);
		
		DisplayMetrics    displayMetrics=new    DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		int widthPixels = displayMetrics.widthPixels;
		int heightPixels = displayMetrics.heightPixels;
		// Stored as width*height, for example "720*1280".
		Utils.screenResolution = widthPixels + "*" + heightPixels;
		preferences = this.getSharedPreferences("DHotelService",
				Context.MODE_PRIVATE);

		// 小图标白底蓝圈说明
		pageControl = (PageControlView) findViewById(R.id.pageControl);
		pageControl.setIndicatorImages(R.drawable.circle_011, R.drawable.circle_021);
		logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
		viewFlipper = (ViewFlipper) findViewById(R.id.logo_viewflipper);
		// Kept hidden until pages are added to it.
		viewFlipper.setVisibility(View.GONE);
		gestureDetector = new GestureDetector(this);
		
		// Must exist before checkNetworkAndStart, because the init response appends to it.
		pictureList = new ArrayList();
		getApplicationContext();
		
		// init runs before checkVersion; close later reads ConfigChecker.versionFlag.
		ConfigChecker.init();
		ConfigChecker.checkVersion(getApplicationContext());
		checkNetworkAndStart();
		// Saved for close, which passes it on to the next screen as "from_msg".
		if (getIntent() != null) {
			fromMessage = getIntent().getStringExtra("from_msg");
		}
		
	}
	/**
	 * With a network it starts the request thread; without one it shows a dialog with
	 * network-settings and exit buttons.
	 */
	private void checkNetworkAndStart() {
		if (Utils.isNetworkAvailable(LogoActivity.this)) {
			new Thread(this).start();
			Utils.log();
		} else {
			String positiveButtonText = getString(R.string.net_setting);
			String negativeButtonText = getString(R.string.cancel);
			netDialog = Utils.showIconDialog(LogoActivity.this, getString(R.string.friend_warn), getString(R.string.net_pormpt), positiveButtonText, negativeButtonText,
					new WirelessSettingsListener(LogoActivity.this), new ExitClickListener(LogoActivity.this));
			netDialog.setOnKeyListener(new BackKeyListener(LogoActivity.this));
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Flipping the flag back to false limits this to one recheck each time it is set.
		if(needNetCheck){
			needNetCheck = !needNetCheck;
			checkNetworkAndStart();
		}
	}

	ViewFlipper viewFlipper;




	/**
	 * Routing: versionFlag goes to MainActivity. Otherwise a non-empty stored shopid with isOpen
	 * false goes to MainActivity, e.g. shopid "12" and isOpen false. Everything else goes to
	 * SubbranchListActivity. The check reads the stored preference, not the static shopId with its
	 * "0" default. finish keeps the splash out of the back stack.
	 */
	final void close() {
		Intent intent = new Intent();
		if (ConfigChecker.versionFlag) {
			intent.setClass(LogoActivity.this, MainActivity.class);
		} else {
			if (PreferenceStore.getString("shopid", "").length() != 0 && !isOpen) {
				intent.setClass(LogoActivity.this, MainActivity.class);
			} else {
				intent.setClass(LogoActivity.this, SubbranchListActivity.class);
			}
		}
		intent.putExtra("from_msg", fromMessage);
		startActivity(intent);
		finish();
	}

	/**
	 * The View parameter lets a layout onClick attribute call this directly.
	 */
	public void closeLogo(View view) {
		close();
	}

	/**
	 * Polls every 500 ms. Both requests go out once when elapsed time first lands between 1000 and
	 * 2000 ms, and the loop stops once it passes 2000. With exact sleeps the requests go out at
	 * about 1000 ms and the thread ends at about 2500 ms.
	 */
	@SuppressWarnings("unused")
	public void run() {
		boolean needSentRequest = true;
		try {
			// 超时处理
			startTime = System.currentTimeMillis();
			while (true) {
				long eclipTime = System.currentTimeMillis() - startTime;
				
				if (eclipTime >= 1000 && eclipTime <= 2000 && needSentRequest) {
					needSentRequest = false;
					try {
						Message msg = new Message();
						msg.what = 2;
						DHotelRequestParams params = new DHotelRequestParams();
						// Token and userid come from the stored preferences, defaulting to "" and
						// 0.
						String devicetoken = PreferenceStore.getString("token", "");
						int userid = PreferenceStore.getInt("userid", 0);
						params.addParam("token", devicetoken+"");
						params.addParam("userid", userid+"");
						ApiClient.sendRequest(LogoActivity.this, "init", params, new ForwardMessageCallback(this, msg));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				
					try {
						DHotelRequestParams params = new DHotelRequestParams();
						ApiClient.sendRequest(LogoActivity.this, "getApplogo", params, new AppLogoCallback(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (eclipTime > 2000) {
					break;
				}
				
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Every activity touch goes to the gesture detector, and its result is returned.
	 */
	public boolean onTouchEvent(android.view.MotionEvent me) {
		return gestureDetector.onTouchEvent(me); 
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/*
	 * 接受用户事件
	 * */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		viewFlipper.getChildCount();
		// With no pages added yet, swipes are ignored.
		if(viewFlipper == null || viewFlipper.getChildCount() == 0){
			return false;
		}
		int cur = viewFlipper.getDisplayedChild();
		Animation in = null;
		Animation out = null;
		boolean flag = false ;
		// A leftward move of more than 20 px goes forward; at the last picture it closes the
		// splash instead. With 3 pictures and cur 2, 2 < 2 fails, so close runs.
		if(e1.getX()-e2.getX()>20)
		{
			in= AnimationUtils.loadAnimation(this,
	                R.anim.slide_left_in);
			out = AnimationUtils.loadAnimation(this,
	                R.anim.slide_left_out);
			flag=true;
			viewFlipper.setInAnimation(in);
	        viewFlipper.setOutAnimation(out);
			if(cur<pictureList.size()-1){
		        viewFlipper.showNext();
		        pageControl.setCurrentPage(cur+1);
			}else{
				close();
			}
		}
		else if(e1.getX()-e2.getX()<-20)
		{
			in= AnimationUtils.loadAnimation(this,
	                R.anim.slide_right_in);
			out = AnimationUtils.loadAnimation(this,
	                R.anim.slide_right_out);
			flag=true;
			viewFlipper.setInAnimation(in);
	        viewFlipper.setOutAnimation(out);
			
			if(cur>0){
		        viewFlipper.showPrevious();   
		        pageControl.setCurrentPage(cur-1);
			}
		}
		return flag;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
