// Stand-in for the Tencent GDT user-action (gdtaction) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.gdtaction;

import android.util.Log;

import org.json.JSONObject;

/** Plugin "gdtaction": each report is only logged. */
public class ZSGdtActionAPI {
    private static final String TAG = "gdtaction";

    private ZSGdtActionAPI() {
    }

    public static void logAction(String actionType) {
        log("logAction", actionType);
    }

    public static void logActionParam(String actionType, JSONObject param) {
        log("logActionParam", actionType, param);
    }

    public static void onRegister(String method, boolean success) {
        log("onRegister", method, success);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNum,
            String payChannel, String currency, int paymentAmountFen, boolean success) {
        log("onPurchase", contentType, contentName, contentId, contentNum, payChannel, currency,
                paymentAmountFen, success);
    }

    public static void onUpdateLevel(int level) {
        log("onUpdateLevel", level);
    }

    public static void setUserUniqueId(String userId) {
        log("setUserUniqueId", userId);
    }

    public static void onQuestFinish(String questId, String questType, String questName, int questValue,
            String questUnit, boolean success) {
        log("onQuestFinish", questId, questType, questName, questValue, questUnit, success);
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
