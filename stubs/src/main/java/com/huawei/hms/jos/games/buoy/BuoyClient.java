// Stand-in for the HMS type com.huawei.hms.jos.games.buoy.BuoyClient (not the real SDK): no window is drawn; only whether the float window is shown is kept.
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;

public class BuoyClient {
    private static boolean showing = false;

    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }

    /** Test hook: whether the last call was showFloatWindow (false before any call). */
    public static boolean isShowing() {
        return showing;
    }

    /** Test hook: back to hidden. */
    public static void reset() {
        showing = false;
    }
}
