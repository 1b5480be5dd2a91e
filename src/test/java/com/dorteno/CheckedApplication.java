/*
 * Test Application that turns on Robolectric's activity check at startup and then registers a few
 * fake system activities, each with one intent filter, in the shadow package manager.
 */
package com.dorteno;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app as every test runs it (robolectric.properties): starting an activity that neither the manifest nor
 * one of a phone's own apps (dialer, messages, package installer, settings, home screen) resolves fails with
 * ActivityNotFoundException, as on a phone.
 */
public class CheckedApplication extends DHotelApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).checkActivities(true);
        phoneApp("dialer", Intent.ACTION_DIAL, null, "tel", null);
        phoneApp("messages", Intent.ACTION_VIEW, null, null, "vnd.android-dir/mms-sms");
        phoneApp("installer", Intent.ACTION_VIEW, null, "file", "application/vnd.android.package-archive");
        phoneApp("settings", Settings.ACTION_WIRELESS_SETTINGS, null, null, null);
        // Home needs CATEGORY_HOME on top of CATEGORY_DEFAULT, which is why category is a
        // parameter.
        phoneApp("home", Intent.ACTION_MAIN, Intent.CATEGORY_HOME, null, null);
    }

    private void phoneApp(String name, String action, String category, String scheme, String type) {
        // For "dialer" this gives the component com.android.dialer/com.android.dialer.Main, whose
        // filter then accepts ACTION_DIAL with a tel: URI.
        ComponentName app = new ComponentName("com.android." + name, "com.android." + name + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // startActivity treats implicit intents as carrying CATEGORY_DEFAULT, so a filter without
        // it would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (category != null) filter.addCategory(category);
        if (scheme != null) filter.addDataScheme(scheme);
        try {
            if (type != null) filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws a checked exception; it is rethrown unchecked because onCreate
            // cannot declare it.
            throw new IllegalArgumentException(e);
        }
        ShadowPackageManager pm = shadowOf(getPackageManager());
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, filter);
    }
}
