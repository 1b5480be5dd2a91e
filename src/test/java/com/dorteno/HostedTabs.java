/*
 * Robolectric shadows that let MainActivity's tabs run on the real TabHost. The two empty shadows
 * take TabHost and TabSpec away from Robolectric's own shadows, so the framework code runs.
 * TabContent stands in for the hidden strategy that turns a tab's Intent into content, keeping one
 * ActivityController per tab.
 */
package com.dorteno;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for MainActivity's tabs. Robolectric replaces TabHost with a fake that never
 * starts the activities its tabs name; with these shadows (@Config(shadows = ...)) the real TabHost
 * runs, and the tab's activity is started as the phone's LocalActivityManager starts it: created and
 * resumed the first time its tab is chosen, resumed when chosen again, paused when left, its window
 * shown in the tab content. TabActivity.getCurrentActivity() answers the current tab's activity.
 */
public final class HostedTabs {
    private HostedTabs() {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    @Implements(className = "android.widget.TabHost$IntentContentStrategy", isInAndroidSdk = false)
    public static class TabContent {
        /**
         * The strategy instance being shadowed; its fields are read by reflection.
         */
        @RealObject Object real;
        /**
         * Null until the tab is first chosen; there is one per strategy instance, so each tab
         * keeps its own activity.
         */
        private ActivityController<? extends Activity> controller;

        @Implementation
        protected View getContentView() throws ClassNotFoundException {
            Intent intent = ReflectionHelpers.getField(real, "mIntent");
            if (controller == null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
            } else {
                controller.resume();
            }
            // The strategy is an inner class, so its enclosing TabHost is reached through the
            // outer-instance field.
            TabHost host = ReflectionHelpers.getField(real, "this$0");
            LocalActivityManager manager = ReflectionHelpers.getField(host, "mLocalActivityManager");
            Activity parent = ReflectionHelpers.getField(manager, "mParent");
            ((ShadowActivityGroup) Shadow.extract(parent)).setCurrentActivity(controller.get());
            View window = controller.get().getWindow().getDecorView();
            // The window is shown again because tabClosed hides it when the tab is left.
            window.setVisibility(View.VISIBLE);
            return window;
        }

        @Implementation
        protected void tabClosed() {
            // A tab that was never opened has no controller, so closing it does nothing.
            if (controller != null) {
                controller.pause();
                controller.get().getWindow().getDecorView().setVisibility(View.GONE);
            }
        }
    }
}
