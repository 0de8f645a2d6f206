/*
 * Static Android helpers for dialing, foreground checks, reading raw resources, notification and
 * ringer state, opening this app's settings page, checking whether an activity is ending, playing
 * the notification sound and reading this package's info. The class keeps no state; each method
 * works only from the Context or Activity passed in. The ringer helpers read and change the
 * device-wide AudioManager mode, so the effect of setVibrate and setBells reaches beyond this app.
 */
package com.wellatra.takeaway.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.wellatra.takeaway.home.ProtectAppManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SystemUtils {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String number) {
        // ACTION_DIAL only fills in the dialer without placing the call, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Needed because the context may be an Application or a Service, which cannot start an
        // activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the app is in the foreground with the named activity (its local class name) of
     * this package on top.
     */
    public static boolean isForeground(Context context, String className, String packageName) {
        // getLocalClassName drops the app's package prefix, so className must be the relative
        // name, for example "ui.MainActivity" for com.example.app.ui.MainActivity in package
        // com.example.app.
        Activity top = ProtectAppManager.getTopActivity();
        // All checks must hold; the null test comes before the two calls on top, so a missing top
        // activity gives false instead of throwing.
        return ProtectAppManager.getInstance().isForeground() && top != null
                && top.getLocalClassName().equals(className) && top.getPackageName().equals(packageName);
    }

    /**
     * The text of a raw resource (UTF-8), or "" when it cannot be read.
     */
    public static String readFromRaw(Context context, int resId) {
        // try-with-resources closes the stream on both the normal return and the error return.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; each pass appends up
            // to 4096 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole resource is read, so a multi-byte character
            // split across two chunks stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Returning "" spares callers a null check, but they cannot tell an empty file from a
            // failed read.
            return "";
        }
    }

    /**
     * Reflects the user's per-app notification switch for this app.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * True when the ringer is set to vibrate.
     */
    public static boolean isOpenVibrate(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only vibrate mode counts; both silent and normal give false.
        return audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * Counterpart of isOpenVibrate; it changes the ringer mode for the whole device.
     */
    public static void setVibrate(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * Returns the ringer to normal mode, after which isOpenVibrate reads false.
     */
    public static void setBells(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    /**
     * Opens the system settings page of this app (notifications and permissions).
     */
    public static void toSelfSetting(Context context) {
        // A "package:" Uri with this app's package name selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Same new-task requirement as in callPhone, for non-activity contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the activity is gone or going.
     */
    public static boolean isActivityExit(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone; a null
        // activity counts as exited.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Plays the system notification sound.
     */
    public static void bell(Context context) {
        // The application context keeps the ringtone from holding a reference to a short-lived
        // activity.
        Ringtone ringtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone may return null when the default sound cannot be loaded, in which case
        // nothing plays.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * Looks up this app's own package info with no extra flags and returns null if the lookup
     * fails, so callers must check for null before reading fields.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
