/*
 * Runs the in-app update flow end to end against a local server. The check service asks for the
 * newest version, and the dialog activity it starts shows that version's text and buttons.
 * Confirming starts the download service, which reports progress in a notification and hands the
 * saved APK to the installer. check prepares the server's version entry and returns the built
 * dialog, so each test decides only whether the update is forced. A separate HttpServer covers a
 * response sent without a length, where the download must still read to the end.
 */
package com.wellatra.takeaway.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.DialogActivity;
import com.wellatra.takeaway.home.service.CheckUpdateService;
import com.wellatra.takeaway.home.service.DownloadApkService;
import com.wellatra.takeaway.util.DownloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The update check: CheckUpdateService asks the server, DialogActivity shows it, DownloadApkService fetches the APK. */
public class UpdateCheckTest extends StandInTest {

    /** Runs the update check with the newest version forced or not and builds the dialog it starts. */
    static DialogActivity check(boolean force) {
        // Sets force on the entry with versionCode 90 in the server's version data; the dialog
        // then decides from it whether to offer cancel.
        server.data().find("appVersions", "versionCode", 90).addProperty("force", force);
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        Robolectric.buildService(CheckUpdateService.class).create().startCommand(0, 1);
        // peek waits without consuming the intent, so the next line can still take it.
        idleUntil("the update dialog", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        return Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
    }

    @Test
    public void optionalUpdateShowsItsTextAndCanBeCancelled() {
        DialogActivity dialog = check(false);
        assertEquals("1. 新增门店钱包\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        View cancel = dialog.findViewById(R.id.btCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertTrue(dialog.isFinishing());
        // Cancelling starts no download service.
        assertNull(shadowOf(dialog).getNextStartedService());
    }

    @Test
    public void forcedUpdateOffersOnlyConfirmWhichDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the package manager report that this app may request installs, so the download can
        // go on to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        DialogActivity dialog = check(true);
        // A forced update hides cancel, leaving confirm as the only way out of the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.btCancel).getVisibility());
        dialog.findViewById(R.id.btConfirm).performClick();
        assertTrue(dialog.isFinishing());
        Intent download = shadowOf(dialog).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());

        // Builds the service from the very intent the dialog started.
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int progress = -1;
        long end = System.currentTimeMillis() + 10000;
        // Polls until the installer intent appears or 10 s pass.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // Runs one main-looper task at a time, so notifications are sampled between steps and
            // a progress notice is seen before it is cleared.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // Keeps the highest progress seen, because the notification is removed at the end;
                // -1 marks a notification that carries no progress.
                progress = Math.max(progress, n.extras.getInt(Notification.EXTRA_PROGRESS, -1));
            }
        }
        assertTrue("no progress notice", progress > 0);
        // The finished download cancels its notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered as a content uri of the app's FileProvider, not as a file path.
        assertEquals("com.wellatra.takeaway.fileprovider", install.getData().getAuthority());
        assertEquals("xy_new_app.apk", install.getData().getLastPathSegment());
        File apk = new File(DownloadUtils.getAppDownLoadFileDir(app), "xy_new_app.apk");
        // The saved APK is byte-for-byte equal to the file the server serves, so it is complete.
        assertArrayEquals(Files.readAllBytes(server.filesDir().resolve("apk/takeaway-3.3.0.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void anApkSentWithoutItsLengthIsDownloadedWhole() throws Exception {
        byte[] bytes = Files.readAllBytes(server.filesDir().resolve("apk/takeaway-3.3.0.apk"));
        // Port 0 asks the system for a free loopback port.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> {
            // Length 0 makes the JDK server send the body chunked, so the response carries no
            // Content-Length and the client cannot know the size in advance.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        chunked.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // start builds the service intent for this url and starts it; the next line runs that
            // intent in the service.
            DownloadApkService.start(app, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/takeaway-3.3.0.apk");
            Robolectric.buildService(DownloadApkService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // the download thread writes the file (FileProvider keeps the first test's folders: the main
            // looper, which hands the file to the installer, is left alone)
            File apk = new File(DownloadUtils.getAppDownLoadFileDir(app), "xy_new_app.apk");
            // Waits on the file rather than on the looper, until the file reaches the full length
            // or 10 s pass.
            for (long end = System.currentTimeMillis() + 10000; apk.length() < bytes.length && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // A download that stopped at a zero or guessed length would fail this comparison.
            assertArrayEquals(bytes, Files.readAllBytes(apk.toPath()));
        } finally {
            // Stops the server even if an assertion fails, which frees its port.
            chunked.stop(0);
        }
    }
}
