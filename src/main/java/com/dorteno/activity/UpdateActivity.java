/*
 * Shows a full-screen update prompt and binds to DHotelService when created. Intent extras can
 * replace the default download URL, title, HTML content and package name. On confirm, it posts an
 * ongoing notification with a progress bar and asks the service to download the APK, passing
 * UpdateHandler as the handler. It then sends the user to the home screen. The service field is
 * only read here. Until something sets it, confirming shows a toast instead of downloading.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.DHotelService;
import com.dorteno.net.DownloadTask;
import com.dorteno.zsqd61.R;

public class UpdateActivity extends Activity implements OnClickListener {

	private final int notifyId = 9999;
	
	NotificationManager notificationManager;
	Notification notification;
	private String apkUrl = "";
	private String packageName = "";
	private String title = DHotelApplication.getContext().getString(R.string.app_name)+DHotelApplication.getContext().getString(R.string.update_title);
	private String content = DHotelApplication.getContext().getString(R.string.update_content);
	DHotelService service;
	private Handler handler = new UpdateHandler(this);
	private ServiceConnection serviceConnection = new UpdateServiceConnection(this);

	/**
	 * The integer division runs before the rounding, so the result is truncated: count 3 of total
	 * 8 gives 300/8 = 37. A total of zero or less returns 0. count must stay below 21474837 for
	 * count*100 to fit in an int.
	 */
	public static int percent(int count, int total) {
		return total>0 ? (int) Math.round(count*100/total) : 0;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The notification is posted before the service check, so it is shown whether or not the
		// download starts.
		case R.id.update_alert_dialog_btn_ok:
			// Update
			notificationManager.notify(notifyId, notification);
			// NullPointerException
			if (service == null) {
				Toast.makeText(this, R.string.update_no, Toast.LENGTH_SHORT).show();
				return;
			}
			// When startDownload returns null, a failure toast is shown. Either way the user is
			// then sent to the home screen.
			DownloadTask filepath=service.startDownload(apkUrl, packageName, "dhotel", "", handler);
			if(filepath==null){
				Toast.makeText(this,R.string.update_fail, Toast.LENGTH_SHORT).show(); 
			}
			// ACTION_MAIN with CATEGORY_HOME and NEW_TASK brings the launcher to the front. This
			// activity is not finished here.
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
			break;
		case R.id.update_alert_dialog_btn_cancel:
			// Cancels the notification by the same notifyId used in notify.
			notificationManager.cancel(notifyId);
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.update_alert_dialog);
		// Binds through the application context. onDestroy unbinds through that same context, and
		// the two must match.
		if(service==null){
			Intent intentBind = new Intent(UpdateActivity.this, DHotelService.class);
			this.getApplicationContext().bindService(intentBind, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
		
		if(getIntent().getStringExtra("apkurl")!=null){
			apkUrl=getIntent().getStringExtra("apkurl");
		}
		if(getIntent().getStringExtra("title")!=null){
			title=getIntent().getStringExtra("title");
		}
		if(getIntent().getStringExtra("content")!=null){
			content=getIntent().getStringExtra("content");
		}
		// When no package name is passed, the app's own package is used. It becomes the owner of
		// the notification's RemoteViews.
		packageName=getIntent().getStringExtra("packagename");
		if(packageName==null){
			packageName=DHotelApplication.getContext().getPackageName();
		}
		
		findViewById(R.id.update_alert_dialog_btn_ok).setOnClickListener(this);
		findViewById(R.id.update_alert_dialog_btn_cancel).setOnClickListener(this);
		((TextView)findViewById(R.id.update_alert_title)).setText(title);
		((TextView)findViewById(R.id.update_alert_content)).setText(Html.fromHtml(content));

		notification = new Notification(R.drawable.icon, getResources().getString(R.string.update_ing), System.currentTimeMillis());
		notification.icon = R.drawable.icon;
		notification.contentView = new RemoteViews(packageName, R.layout.update_notification);
		notification.contentView.setImageViewResource(R.id.update_notifi_icon, R.drawable.icon);
		notification.contentView.setTextViewText(R.id.update_notifi_title, 
				DHotelApplication.getContext().getString(R.string.app_name)+DHotelApplication.getContext().getString(R.string.update));
		// The progress bar runs from 0 to 100, the same range percent returns.
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
		notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, RemoteViews.class), 0);
		// FLAG_ONGOING_EVENT keeps the notification in place until cancel is called with notifyId.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);		
	}

	@Override
	protected void onDestroy() {
		// Unbinds only once a service reference has been set.
		if (service != null) {
			this.getApplicationContext().unbindService(serviceConnection);
		}
		super.onDestroy();
	}	
}
