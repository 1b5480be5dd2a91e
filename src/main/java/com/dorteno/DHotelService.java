/*
 * Background service that loads saved settings, polls the server every ten minutes through
 * RefreshTask, and offers update checks and downloads. onCreate reads the DHotelService
 * preferences, applies a saved server address to ApiClient, restores the static notification
 * settings, then starts the timer. RefreshTask, MessageCallback and BadgeHandler reach directly
 * into the package-private prefs, userId, lastRequestTime, hasUnread and messageHandler fields, so
 * these fields are shared state. Binding clients get a ServiceBinder that returns this instance.
 */
package com.dorteno;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.net.DownloadTask;
import com.dorteno.util.Utils;

import java.io.File;
import java.util.Timer;

public class DHotelService extends Service {
    /**
     * These are static so other classes can read them without a service reference. onCreate
     * overwrites them from preferences, with defaults 30, true and true.
     */
    public static int dineNotifyLimit = 30;      
    public static boolean dineNotifyEnabled = true;
    
    public static boolean shockEnabled = true;
            
    SharedPreferences prefs = null;
    int userId = 0;
    int lastRequestTime = 0;
    /**
     * BadgeHandler reads this value; nonzero shows the badge.
     */
    int hasUnread = 0;
    private final IBinder binder = new ServiceBinder(this);
    private Timer refreshTimer;
    Handler messageHandler = new BadgeHandler(this);

    /**
     * Returns null when external storage is not mounted or the fallback folder fails. Otherwise it
     * returns the started task.
     */
    public final DownloadTask startDownload(String url, String fileName, String title, String content, Handler messageHandler) {
        DownloadTask result = null;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String path;
            // Prefers the public Downloads folder. If that folder is missing, it builds the
            // storage root plus DIRECTORY_DOWNLOADS by hand and creates it.
            if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
            	Utils.log();
            	path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            } else
                try {
                	String sdcardPath = Environment.getExternalStorageDirectory().getPath();
                    String msg = "Environment.getExternalStorageDirectory().getPath() = " + sdcardPath;
                    Utils.log();
                    
                	File fileDownloads = new File(String.valueOf(sdcardPath) + "/" + Environment.DIRECTORY_DOWNLOADS + "/");
                    fileDownloads.mkdirs();
                    path = fileDownloads.getPath();
                    
                    Utils.log();
                } catch (Exception e) {
                    Utils.log();
                    return result;
                }
            
            Utils.log();
            
            result = new DownloadTask(this, url, path, fileName, title, content, messageHandler);
            result.prepare();

            DownloadTask.register(this);
            result.start();
        } else {
            Utils.log();
        }
        return result;
    }

    /**
     * showResult tells UpdateCallback to show a dialog, or else to open the update screen only for
     * a flagged update.
     */
    public final void requestUpdate(boolean showResult) {
    	DHotelRequestParams userParams = new DHotelRequestParams();
		ApiClient.sendRequest(this, "updateversion", userParams, new UpdateCallback(this, showResult));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        Utils.log();
        
        prefs = getSharedPreferences("DHotelService", MODE_PRIVATE);
        // An empty or missing saved server keeps ApiClient's current baseUrl.
        String serverString = prefs.getString("server", "");
        if (serverString != null && !serverString.equals(""))
        	ApiClient.baseUrl = serverString;
        
        dineNotifyEnabled = prefs.getBoolean("dineNotifyState", true);
        shockEnabled = prefs.getBoolean("shockState", true);
        dineNotifyLimit = prefs.getInt("dineNotifyLimit", 30);
              
        try {  
        	refreshTimer = new Timer();
    		// The first poll comes after 1000*60*5 = 300000 ms, then one every 600000 ms, on the
    		// Timer's own background thread.
    		refreshTimer.schedule(new RefreshTask(this), 1000 * 60 * 5, 1000 * 60 * 10);
        } catch(Exception e) {     
          e.printStackTrace();  
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e("DHotelService", "DHotelService::OnDestroy");
        // A cancelled Timer cannot be reused, so the field is cleared as well.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e("DHotelService", "DHotelService::OnStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.log();
        
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("DHotelService", "DHotelService::OnUnBind" + intent.getAction());
        return super.onUnbind(intent);
    }
}
