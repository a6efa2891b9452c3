// Stand-in for the Kuaishou TurboAgent (turboagent) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.turboagent;

import android.util.Log;

/** Plugin "turboagent": each report is only logged. */
public class ZSTurboAgentAPI {
    private static final String TAG = "turboagent";

    private ZSTurboAgentAPI() {
    }

    public static void onAppActive() {
        log("onAppActive");
    }

    public static void onRegister() {
        log("onRegister");
    }

    public static void onPay(int amount) {
        log("onPay", amount);
    }

    public static void onNextDayStay() {
        log("onNextDayStay");
    }

    public static void onWeekStay() {
        log("onWeekStay");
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
