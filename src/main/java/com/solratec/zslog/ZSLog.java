/*
 * Writes to Android's Log under the caller's tag. The action-type overloads put the constant in
 * brackets before the message, and the step overload puts the step's dye id there, or the step
 * name when it has none. Debug output depends on a static flag that starts off.
 */
package com.solratec.zslog;

import android.util.Log;

import com.solratec.util.DyeUtil;

/** The SDK's log. Debug lines are written only in debug mode; info and error always. */
public class ZSLog {
    private static boolean sDebug = false;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void info(String tag, ZSActionType actionType, String msg) {
        Log.i(tag, "[" + actionType + "] " + msg);
    }

    public static void error(String tag, ZSActionType actionType, String msg) {
        Log.e(tag, "[" + actionType + "] " + msg);
    }

    public static void debug(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** A line of a step that may carry a dye id (see DyeUtil). */
    public static void info(String tag, String step, String msg) {
        // With an id created for "pay" the line reads "[pay-1a2b3c4d] msg"; without one it reads
        // "[pay] msg".
        Log.i(tag, "[" + DyeUtil.getDyeId(step) + "] " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
