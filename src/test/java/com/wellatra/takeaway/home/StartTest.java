/*
 * Drives the app's start the way a user launching it would: launch resolves the package's launcher
 * intent, builds each activity that gets started in turn, and returns the last one once starts
 * stop. The tests then check where the start ends under different stored state. A first run lands
 * on the privacy page, agreeing hands over to the splash, and refusing offers an exit dialog. With
 * privacy already answered, the start moves through the guide and login to the main screen. show
 * saves the settled screen's class name, visible text and a PNG so it can be inspected.
 */
package com.wellatra.takeaway.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.home.activity.GuideActivity;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.home.activity.SplashActivity;
import com.wellatra.takeaway.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: the launcher activity of the manifest and the screens it leads to. The first test is
 * also the README's start command: it writes the screen it settles on to target/start/ (its visible
 * text and a PNG; the tests run in Robolectric's native graphics mode, robolectric.properties).
 */
public class StartTest extends StandInTest {

    /** Starts the launcher activity and follows the activities it starts until none follows for 3 s. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent declared by the manifest's launcher entry; its component names the first
        // activity to build.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // Each newly built activity resets this, so the loop ends only after 3 s pass with no
        // further start.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            if (intent != null) {
                // Builds whatever activity the intent names, by class name, e.g. a splash and then
                // the page the splash starts.
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                current = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // Runs pending main-looper work so that posted work which starts the next activity
            // gets to run.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets threads off the main looper move forward between polls.
            Thread.sleep(50);
            // Takes the next started intent off the queue; when none was started it is null and
            // only the quiet timer advances.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // The last activity built, or null if the launch intent itself was missing.
        return current;
    }

    static void show(Activity activity) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        String text = activity.getClass().getName() + "\n" + visibleText(root);
        Files.write(new File(dir, "screen.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gets a one-pixel image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== the screen the app settled on (target/start/screen.png):\n" + text);
    }

    @Test
    public void firstRunShowsThePrivacyPage() throws Exception {
        Activity screen = launch();
        show(screen);
        // With no stored answer to the privacy question, the start settles on the web page opened
        // in its privacy mode.
        assertEquals(WebViewActivity.class, screen.getClass());
        assertTrue(screen.getIntent().getBooleanExtra(WebViewActivity.IS_YINSI_WEB, false));

        screen.findViewById(com.wellatra.takeaway.R.id.yinsi_btn_agree).performClick();
        // Agreeing closes the page and starts the splash.
        assertTrue(screen.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingThePrivacyPageLeavesNoSplashBehind() throws Exception {
        Activity screen = launch();
        screen.findViewById(com.wellatra.takeaway.R.id.yinsi_btn_not_agree).performClick();
        // The refuse dialog appears only after posted work has run, so it is awaited instead of
        // read at once.
        idleUntil("the refuse dialog", () -> ShadowDialog.getLatestDialog() != null);
        Button exit = ShadowDialog.getLatestDialog().findViewById(com.wellatra.takeaway.R.id.btCancel);
        // In this dialog the cancel button carries the exit label, so clicking it leaves the app.
        assertEquals("退出应用", exit.getText().toString());
        exit.performClick();
        assertTrue(screen.isFinishing());
        // the splash beneath keeps no history: the system closed it when it opened the page
        assertTrue((manifestEntry(SplashActivity.class).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
    }

    @Test
    public void afterPrivacyAndGuideTheStartGoesToLoginThenToMainOnceLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted before launching, so the start runs with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With this flag false the start skips the privacy page.
        SharedPreferencesUtils.insertBoolean(app, SplashActivity.YINSISHOW, false);
        Activity screen = launch();
        assertEquals(GuideActivity.class, screen.getClass());

        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The flag is stored under the app's version name; with it cleared, the next start skips
        // the guide and lands on login.
        SharedPreferencesUtils.insertBoolean(app, version, false);
        assertEquals(LoginActivity.class, launch().getClass());

        // After signing in, the start goes straight to the main screen.
        signIn("13800000001", "abc123");
        screen = launch();
        assertEquals(MainActivity.class, screen.getClass());
        // the stand-in's store has no plan bought: the workbench shows the plan's expiry notice
        assertTrue(visibleText(screen.getWindow().getDecorView()).contains("对不起，您的套餐已到期\n请联系客服订购套餐\n"));
    }
}
