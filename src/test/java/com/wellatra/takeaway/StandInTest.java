package com.wellatra.takeaway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.model.LoginModel;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Base of the tests: each test class gets its own stand-in server (stubs/server) on a free port of
 * this machine, and the setting {@code takeaway.server} points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("takeaway.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("takeaway.server");
    }

    /** Runs the main looper (and waits for the app's background calls) until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's LoginModel and caches the first business and store, as the login screen does. */
    public static void signIn(String phone, String password) {
        LoginModel model = new LoginModel();
        UserVo user = model.login(phone, password).blockingFirst();
        UserManager.getInstance().cacheUser(RuntimeEnvironment.getApplication(), user);
        List<BusinessVo> businesses = model.getServices().blockingFirst();
        UserManager.getInstance().cacheBusiness(RuntimeEnvironment.getApplication(), businesses.get(0));
        List<ShopVo> shops = model.getStoreList(1, 20).blockingFirst().getItems();
        UserManager.getInstance().cacheShop(RuntimeEnvironment.getApplication(), shops.get(0));
    }

    /** The activity that the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(activity.getLocalClassName() + " to open a screen", () -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** An activity's entry in the manifest, as the system reads it (launch mode, flags, exported). */
    public static ActivityInfo manifestEntry(Class<? extends Activity> cls) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first visible view under root showing exactly text. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All visible text under a view, one line a text view. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
