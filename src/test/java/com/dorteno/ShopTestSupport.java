/*
 * Holds helpers shared by the app tests. server starts one shop server per JVM and points the
 * app's traffic at it on every call. idleUntil runs the main looper in 20 ms steps until a
 * condition holds, which lets replies from background threads reach the UI; idleFor builds a fixed
 * wait on top of it. The other helpers reset cached database singletons through reflection, lower
 * the installed app's version, and find a view tree's first button.
 */
package com.dorteno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/** Starts the replacement shop server once and lets the main looper run until a reply has arrived. */
public final class ShopTestSupport {
    /**
     * Static, so every test class in the same JVM shares one server and the data stored on it; the
     * tests therefore make their own unique names.
     */
    private static ShopServer server;

    /**
     * synchronized, so two callers at once can't start two servers.
     */
    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = ShopServer.start();
        }
        // Applied on each call, including when the server is already running.
        server.useAsProxy();
        return server;
    }

    /**
     * Drops the local stores' cached database handles, which outlive a test in Robolectric, so that
     * each test starts with the empty databases of its own application.
     */
    public static void freshStores() throws Exception {
        setStatic("com.dorteno.database.ProductDao", "db", null);
        setStatic("com.dorteno.database.MessageDatabase", "database", null);
        Class<?> helper = Class.forName("com.dorteno.database.ProductDbHelper");
        // Reflection reaches the declared constructor even when it is not public, and the new
        // helper is bound to this test's application.
        java.lang.reflect.Constructor<?> make = helper.getDeclaredConstructor(android.content.Context.class);
        make.setAccessible(true);
        setStatic("com.dorteno.database.ProductDbHelper", "instance",
                make.newInstance(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    private static void setStatic(String cls, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Makes the installed app one version older (code 1) than the replacement server's (code 2). */
    public static void olderInstalledApp() {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        // Changes Robolectric's own PackageInfo for the app in place, so later reads of the
        // installed version see it.
        android.content.pm.PackageInfo installed = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        installed.versionCode = 1;
        // Both the int and the long version code are set, so the code reads 1 whichever of them it
        // uses.
        installed.setLongVersionCode(1);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything posted to the main thread so far, including callbacks that
            // background requests posted, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true at the
            // last pass still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The short sleep leaves time for background threads to move on between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background replies arrive for the given time, running the main looper meanwhile. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is the clock itself, so this returns once millis have passed; a value
        // above the 10-second limit ends in the timeout error instead.
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** The first Button in the view tree, depth first (the splash page's "Skip"). */
    public static Button firstButton(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        // The loop condition rechecks instanceof, so for a plain view the loop never runs and null
        // is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = firstButton(((ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
