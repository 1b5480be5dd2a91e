/*
 * Robolectric tests for the update check and the package download, run against the stub shop
 * server. Before each test, setUp makes the server reachable and marks external storage as
 * mounted. It also leaves an older app installed and registers the DHotelService binder, so an
 * UpdateActivity that binds the service receives it. The More tab or the launch screen asks the
 * server for its version and, when it is newer, offers the update. Accepting it downloads the
 * package through the service, and the tests compare the saved file byte for byte with what the
 * server serves. They then read its AppDownloadStore record, and installIntent waits for the
 * installer intent that ends the flow.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.DHotelService;
import com.dorteno.ShopTestSupport;
import com.dorteno.database.AppDownloadStore;
import com.dorteno.net.DownloadTask;
import com.dorteno.zsqd61.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The update check (updateversion) and the download of the new package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The package URL the stub server reports. The check test expects exactly this string in the
     * apkurl extra, and the download test fetches it again to get the expected bytes.
     */
    static final String APK_URL = ShopServer.HOST + "download/app.apk";

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Makes the installed app older than the server's version so the check finds an update;
        // the up-to-date test raises it back to 2.
        ShopTestSupport.olderInstalledApp();
        // UpdateActivity binds DHotelService.
        DHotelService service = Robolectric.setupService(DHotelService.class);
        // Robolectric performs no real binding, so the binder is registered for this component.
        // UpdateActivity's service connection then receives it, which openUpdate waits for.
        shadowOf((Application) ctx()).setComponentNameAndServiceForBindService(
                new ComponentName(ctx(), DHotelService.class), service.onBind(new Intent()));
    }

    static Context ctx() {
        return DHotelApplication.getContext();
    }

    static String text(int res) {
        return ctx().getString(res);
    }

    /** The More tab's page link "check for updates" (type 3). */
    static HtmlMoreActivity checkFromTheMoreTab() {
        HtmlMoreActivity more = open(HtmlMoreActivity.class, new Intent(ctx(), HtmlMoreActivity.class));
        // "3" selects the check-for-updates link; idling the main looper runs the toast and any
        // callbacks posted by the check.
        more.getMores("3", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        return more;
    }

    /** UpdateActivity as the update check opens it. */
    static UpdateActivity openUpdate(String apkUrl) {
        Intent intent = new Intent(ctx(), UpdateActivity.class).putExtra("apkurl", apkUrl)
                .putExtra("packagename", ctx().getPackageName()).putExtra("title", "New version 1.1")
                .putExtra("content", "Faster product pages and a new message centre.");
        UpdateActivity update = open(UpdateActivity.class, intent);
        // The service field is set only once the binding is delivered, so waiting here keeps a
        // later OK click from running before the service exists.
        ShopTestSupport.idleUntil(() -> update.service != null);
        return update;
    }

    // ------------------------------------------------------------------ 5. the check

    @Test
    public void moreTabAsksWhenTheServerHasANewerVersion() {
        HtmlMoreActivity more = checkFromTheMoreTab();
        assertEquals(text(R.string.more_update_ing), ShadowToast.getTextOfLatestToast());

        // The check opens UpdateActivity with the server's package URL, and the dialog shows the
        // title and content extras it was started with.
        Intent ask = started(more);
        assertEquals(UpdateActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(APK_URL, ask.getStringExtra("apkurl"));
        UpdateActivity update = open(UpdateActivity.class, ask);
        assertEquals("New version 1.1", ((TextView) update.findViewById(R.id.update_alert_title)).getText().toString());
        assertEquals("Faster product pages and a new message centre.",
                ((TextView) update.findViewById(R.id.update_alert_content)).getText().toString());
    }

    @Test
    public void anAppAtTheServersVersionIsToldItIsUpToDate() {
        // The installed app is the server's version (code 2); the app sends its own with each request.
        PackageInfo installed = shadowOf(ctx().getPackageManager()).getInternalMutablePackageInfo(ctx().getPackageName());
        // Both the int field and the long version code are set, so either one the app reads
        // reports 2.
        installed.versionCode = 2;
        installed.setLongVersionCode(2);
        HtmlMoreActivity more = checkFromTheMoreTab();
        String upToDate = text(R.string.app_name) + text(R.string.more_update_no);
        // The server's reply arrives asynchronously, so the test polls for the toast (app name
        // followed by the no-update text) instead of idling once.
        ShopTestSupport.idleUntil(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
        // No UpdateActivity is started when the versions match.
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ 6. the download

    @Test
    public void updateDownloadsThePackageKeepsItAndOffersToInstallIt() throws Exception {
        UpdateActivity update = openUpdate(APK_URL);
        NotificationManager notifications = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);

        // OK starts the download with one progress notification. The activity finishes once it is
        // done, and the notification is gone afterwards.
        update.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        ShopTestSupport.idleUntil(() -> update.isFinishing());
        Intent install = installIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The installer intent's data path is where the package was saved.
        File apk = new File(install.getData().getPath());
        byte[] served;
        try (InputStream in = new URL(APK_URL).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Bundle kept = new AppDownloadStore(ctx()).getRecord(ctx().getPackageName());
        // Status 2 is the finished state; completed and total both equal the full served length.
        assertEquals(2, kept.getInt("status"));
        assertEquals(served.length, kept.getInt("completed"));
        assertEquals(served.length, kept.getInt("total"));
        assertEquals(apk.getPath(), kept.getString("filepath"));
    }

    @Test
    public void theLaunchAsksForTheUpdateThatInitOffersAndDownloadsIt() {
        // Launching the logo screen runs the check by itself; the test waits until its update
        // dialog is showing before pressing yes.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShopTestSupport.idleUntil(() -> logo.updateDialog != null && logo.updateDialog.isShowing());
        logo.updateDialog.findViewById(R.id.button_yes).performClick();

        // The launch screen finishes at the click while the download goes on, so the installer
        // intent has to be awaited separately.
        assertTrue(logo.isFinishing());
        Intent install = installIntent();
        Bundle kept = new AppDownloadStore(ctx()).getRecord(ctx().getPackageName());
        assertEquals(2, kept.getInt("status"));
        assertEquals(install.getData().getPath(), kept.getString("filepath"));
    }

    /** The intent that opens the installer, among those started. */
    static Intent installIntent() {
        // Each poll drains every intent started so far and keeps only ACTION_VIEW ones. Other
        // activities started on the way therefore cannot hide the installer, and the first one
        // found is returned.
        List<Intent> found = new ArrayList<Intent>();
        ShopTestSupport.idleUntil(() -> {
            Intent i;
            while ((i = shadowOf((Application) ctx()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    found.add(i);
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    // ------------------------------------------------------------------ the download record

    @Test
    public void aFailedDownloadStaysRecordedAsUnfinishedAndIsReported() {
        // The service is set up on its own, with no activity. The handler on the main looper
        // records the what code of each message the download reports.
        DHotelService service = Robolectric.setupService(DHotelService.class);
        List<Integer> reported = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reported.add(msg.what);
            }
        };
        // A path the stub server has no package for.
        String missing = ShopServer.HOST + "download/gone.apk";
        service.startDownload(missing, "com.example.gone", "gone", "", handler);
        ShopTestSupport.idleUntil(() -> !reported.isEmpty());

        // The first report is MSG_FAILED.
        assertEquals(DownloadTask.MSG_FAILED, (int) reported.get(0));
        Bundle kept = new AppDownloadStore(ctx()).getRecord("com.example.gone");
        // The record stays at status 1 with nothing completed and keeps the URL it was started
        // with.
        assertEquals(1, kept.getInt("status"));
        assertEquals(0, kept.getInt("completed"));
        assertEquals(missing, kept.getString("url"));
    }
}
