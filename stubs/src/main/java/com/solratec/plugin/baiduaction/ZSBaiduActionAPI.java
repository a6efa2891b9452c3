// Stand-in for the Baidu OCPC action (baiduaction) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.baiduaction;

import android.util.Log;

import org.json.JSONObject;

/** Plugin "baiduaction": each report is only logged. */
public class ZSBaiduActionAPI {
    private static final String TAG = "baiduaction";

    private ZSBaiduActionAPI() {
    }

    public static void logAction(String actionType) {
        log("logAction", actionType);
    }

    public static void logActionParam(String actionType, JSONObject param) {
        log("logActionParam", actionType, param);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNum,
            String payChannel, String currency, int paymentAmountFen, boolean success) {
        log("onPurchase", contentType, contentName, contentId, contentNum, payChannel, currency,
                paymentAmountFen, success);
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
