// Stand-in for the platform delivery report (platformreport) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.platformreport;

import android.util.Log;

import com.solratec.listener.IZSListener;

/** Plugin "platformreport": each report is logged and answered with onSuccess(). */
public class ZSPlatformReportAPI {
    private static final String TAG = "platformreport";

    private ZSPlatformReportAPI() {
    }

    public static void onLaunchApp(IZSListener listener) {
        log("onLaunchApp");
        succeed(listener);
    }

    public static void onRegister(String openId, IZSListener listener) {
        log("onRegister", openId);
        succeed(listener);
    }

    public static void onLogin(String openId, IZSListener listener) {
        log("onLogin", openId);
        succeed(listener);
    }

    public static void onPurchase(String openId, String cpOrderNo, String paymentType, String currencyType,
            int currencyAmount, IZSListener listener) {
        log("onPurchase", openId, cpOrderNo, paymentType, currencyType, currencyAmount);
        succeed(listener);
    }

    private static void succeed(IZSListener listener) {
        if (listener != null) {
            listener.onSuccess();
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
