// Stand-in for the Reyun Tracking (tracking) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.tracking;

import android.util.Log;

import java.util.Map;

/** Plugin "tracking": each report is only logged. Method names keep the callers' spelling. */
public class ZSTrackingAPI {
    private static final String TAG = "tracking";

    private ZSTrackingAPI() {
    }

    public static void reportRegiest(String accountId) {
        log("reportRegiest", accountId);
    }

    public static void reportLogin(String accountId) {
        log("reportLogin", accountId);
    }

    public static void reportPay(String transactionId, String paymentType, String currencyType, int currencyAmount) {
        log("reportPay", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static void reportOrder(String transactionId, String currencyType, int currencyAmount) {
        log("reportOrder", transactionId, currencyType, currencyAmount);
    }

    public static void reportEvent(String eventName) {
        log("reportEvent", eventName);
    }

    public static void reportEventParam(String eventName, Map<String, String> values) {
        log("reportEventParam", eventName, values);
    }

    public static void reportAdClick(String adPlatform, String adId) {
        log("reportAdClick", adPlatform, adId);
    }

    public static void reportDuration(long duration) {
        log("reportDuration", duration);
    }

    public static void reportPageDuration(String activityName, long duration) {
        log("reportPageDuration", activityName, duration);
    }

    public static void exitSdk() {
        log("exitSdk");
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
