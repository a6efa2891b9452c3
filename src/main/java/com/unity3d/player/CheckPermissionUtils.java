/*
 * Answers one question for the game activity: whether it may launch activities from the
 * background, decided by API level and the overlay permission.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Permission checks the game activity needs. */
public class CheckPermissionUtils {
    /**
     * The private constructor keeps this a holder of static methods that is never instantiated.
     */
    private CheckPermissionUtils() {
    }

    /**
     * Whether the app may start activities while it is in the background. From API 29 the
     * system allows that to apps that may draw over other apps (SYSTEM_ALERT_WINDOW), so this
     * returns Settings.canDrawOverlays there. Below API 29 there is no such limit: true.
     */
    public static boolean isBackgroundStartAllowed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
