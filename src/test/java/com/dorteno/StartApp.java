/*
 * Walks through the app's startup screens one after another, as a person would, and records each
 * one. start takes the launcher intent, builds the activity it names, and hands it to run. run
 * waits until the screen has either loaded its content or started the next screen, then prints and
 * saves the screen. Where the app waits for input, run clicks for the user and returns the intent
 * for the next screen. The loop stops at the first screen that needs no step, such as the main
 * tabs.
 */
package com.dorteno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorteno.zsqd61.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; surefire's default run skips it):
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the replacement shop server, launches the app's launcher activity as the phone's launcher
 * would, starts each screen the app asks for (and the tabs' screens, see HostedTabs), and prints
 * what each screen shows and writes it to
 * target/start-N-Screen.png. Where the app waits for the user it taps "Skip" on the splash pages and
 * picks the first shop of the shop list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp",
        shadows = {HostedTabs.RealTabHost.class, HostedTabs.RealTabSpec.class, HostedTabs.TabContent.class})
public class StartApp {
    // Counts the saved screenshots, so files come out in the order the screens appeared.
    private int screens = 0;

    @Test
    public void start() throws Exception {
        System.out.println("replacement shop server on 127.0.0.1:" + ShopTestSupport.server().port());
        Context app = DHotelApplication.getContext();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // run returns null once a screen needs no user step, and that ends the walk.
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = run(screen);
        }
    }

    /** Lets a screen load, shows it, does the user's step where the app waits for one; returns what it starts next. */
    private Intent run(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        View root = screen.getWindow().getDecorView();
        // Screens that move on by themselves end this wait through started; the others end it once
        // their content is there.
        ShopTestSupport.idleUntil(() -> started(screen) || loaded(screen));
        ShopTestSupport.idleFor(1500); // the pictures arrive
        // A screen that already started the next one is neither shown nor clicked; its intent is
        // simply handed on below.
        if (!started(screen)) {
            show(screen, name);
            if (name.equals("LogoActivity")) {
                // The Skip button is searched for in the flipper's current page only, not in the
                // whole window.
                View page = ((ViewFlipper) root.findViewById(R.id.logo_viewflipper)).getCurrentView();
                System.out.println("  (user taps Skip)");
                ShopTestSupport.firstButton(page).performClick();
            } else if (name.equals("SubbranchListActivity")) {
                ListView shops = (ListView) root.findViewById(R.id.subbranchList);
                System.out.println("  (user picks the first shop)");
                // The row view comes from the adapter at position 0, so the click carries the
                // first shop even when the list has not laid out its rows.
                shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
            } else {
                return null;
            }
            // The click starts the next screen through the app's own code, which may need looper
            // passes.
            ShopTestSupport.idleUntil(() -> started(screen));
        }
        // get, not peek, removes the intent, so it is not seen again on the next round.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static boolean started(Activity a) {
        return shadowOf(a).peekNextStartedActivity() != null;
    }

    /** The splash pages, the shop list or the home tab's banners have arrived. */
    private static boolean loaded(Activity screen) {
        // For a tab host the tab's content sits in the window of its current child activity, so
        // the search looks there.
        if (screen instanceof ActivityGroup && ((ActivityGroup) screen).getCurrentActivity() != null) {
            screen = ((ActivityGroup) screen).getCurrentActivity(); // the tab's own window
        }
        View root = screen.getWindow().getDecorView();
        View splash = root.findViewById(R.id.logo_viewflipper);
        ListView shops = (ListView) root.findViewById(R.id.subbranchList);
        ViewGroup banners = (ViewGroup) root.findViewById(R.id.viewFlipper);
        // Any one of the three is enough; the view ids that don't exist in a screen are null and
        // drop out.
        return (splash != null && splash.getVisibility() == View.VISIBLE)
                || (shops != null && shops.getAdapter() != null && shops.getAdapter().getCount() > 0)
                || (banners != null && banners.getChildCount() > 0);
    }

    private void show(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(root);
        // When the window has not been laid out, the size falls back to 360x640, the size the
        // Config qualifiers ask for.
        int w = root.getWidth() > 0 ? root.getWidth() : 360, h = root.getHeight() > 0 ? root.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Pre-increment, so the first file is target/start-1-LogoActivity.png.
        File png = new File("target", "start-" + (++screens) + "-" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + png.getPath());
    }

    private static void printTexts(View v) {
        // A view that is not shown ends the walk for its whole subtree, so hidden pages of a
        // flipper are not printed.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
