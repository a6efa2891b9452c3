// Stand-in for the Rangers AppLog (rangersapplog) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.rangersapplog;

import android.util.Log;

import org.json.JSONObject;

/** Plugin "rangersapplog": each report is only logged. */
public class ZSRangersAppLogAPI {
    private static final String TAG = "rangersapplog";

    private ZSRangersAppLogAPI() {
    }

    public static void onEventRegister(String method, boolean success) {
        log("onEventRegister", method, success);
    }

    /** Argument order as the caller passes it: success comes before the amount. */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
            String payChannel, String currency, boolean success, int paymentAmountFen) {
        log("onEventPurchase", contentType, contentName, contentId, contentNum, payChannel, currency, success,
                paymentAmountFen);
    }

    public static void onEventV3(String eventName, JSONObject param) {
        log("onEventV3", eventName, param);
    }

    public static void setUserUniqueID(String userId) {
        log("setUserUniqueID", userId);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questValue,
            boolean success, String description) {
        log("onEventQuest", questId, questType, questName, questValue, success, description);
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
