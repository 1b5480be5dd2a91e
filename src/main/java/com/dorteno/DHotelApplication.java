/*
 * Keeps a static reference to the single Application instance so getContext works from anywhere.
 * On creation it gets the vibrator service and starts the notification service. The instance is
 * stored in the constructor, so getContext returns null only before the platform builds the
 * application.
 */
package com.dorteno;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.dorteno.model.Article;
import com.dorteno.model.Product;
import com.dorteno.model.SelectItem;
import com.dorteno.model.SettingsManager;
import com.dorteno.util.Utils;

import org.android.dyd.msg.NotificationService;

public class DHotelApplication extends Application {
    public static Boolean debugMode = false;
    public static boolean launched;
    private static  DHotelApplication application;
    public Article dataManager;
    public Product notifyManager;
    public SettingsManager settingsManager;
    public SelectItem locationManager;
    private static Vibrator mVibrator;
    private boolean initialized = false;
    public int counter = 0;
    
    public DHotelApplication() {
        application = this;
    }

    public static Context getContext() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mVibrator = (Vibrator)getSystemService(Application.VIBRATOR_SERVICE);
        
        // The initialized flag lets the service start at most once per instance.
        if (!this.initialized) {
            Utils.log();

            startService(NotificationService.createIntent());
            this.initialized = true;
        }
    }
}
