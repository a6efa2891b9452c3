/*
 * Asks for the app's exemption from battery optimisation: StartPowerSaverIntent checks the API
 * level and, through PowerManager, the current exemption before starting the system screen, and
 * reports whether it started it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

/** Small device helpers for the game activity. */
public class MyUtils {
    private static final String TAG = "MyUtils";

    private MyUtils() {
    }

    /**
     * Asks the user to exempt this app from battery optimisation, by starting the system's
     * ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS screen for "package:" plus this package. Nothing
     * is started below API 23 or when the app is already exempt. Returns true when the screen
     * was started. The system shows the screen only to apps that hold the
     * REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission.
     */
    public static boolean StartPowerSaverIntent(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is treated like an exempt app, so nothing is requested.
        if (pm == null || pm.isIgnoringBatteryOptimizations(packageName)) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + packageName));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context opens the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for battery optimisation request", e);
            return false;
        }
    }
}
