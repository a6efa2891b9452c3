// Stand-in for the OpenInstall (openinstall) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.openinstall;

import android.util.Log;

import com.solratec.listener.IZSAppAdapter;

/**
 * Plugin "openinstall". The stand-in has no attribution service, so it keeps no install or
 * wake-up parameters: every request is answered at once with an empty channel and empty data,
 * onData("", ""), which is what the service reports for an organic install with no parameters.
 */
public class ZSOpenInstallAPI {
    private static final String TAG = "openinstall";

    private ZSOpenInstallAPI() {
    }

    public static void getInstallData(IZSAppAdapter adapter) {
        log("getInstallData");
        if (adapter != null) {
            adapter.onData("", "");
        }
    }

    public static void getWakeupData(IZSAppAdapter adapter) {
        log("getWakeupData");
        if (adapter != null) {
            adapter.onData("", "");
        }
    }

    /** Joins the arguments with ", " after the method name; callbacks are left out of the line. */
    private static void log(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method);
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? " " : ", ").append(args[i]);
        }
        Log.i(TAG, sb.toString());
    }
}
