// Stand-in for the GISM (gism) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.gism;

import android.util.Log;

import org.json.JSONObject;

/**
 * Plugin "gism": each report is only logged. A method name the caller takes from JSON is served
 * only when it is one of these three.
 */
public class ZSGismAPI {
    private static final String TAG = "gism";

    private ZSGismAPI() {
    }

    public static void onLaunchApp() {
        log("onLaunchApp");
    }

    public static void onExitApp() {
        log("onExitApp");
    }

    public static void onEvent(String eventType, JSONObject param) {
        log("onEvent", eventType, param);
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
