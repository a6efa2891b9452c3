// Stand-in for the HMS type com.huawei.hms.jos.JosApps (not the real SDK): hands out the apps and update clients and keeps the last init parameters.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

public class JosApps {
    private static AppParams lastAppParams;

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    static void recordInit(AppParams params) {
        lastAppParams = params;
    }

    /** Test hook: the AppParams of the last JosAppsClient.init, or null. */
    public static AppParams getLastAppParams() {
        return lastAppParams;
    }

    /** Test hook: the anti-addiction callback of the last init (call its onExit to simulate the check ending play), or null. */
    public static AntiAddictionCallback getAntiAddictionCallback() {
        return lastAppParams == null ? null : lastAppParams.getAntiAddictionCallback();
    }

    /** Test hook: forget the last init. */
    public static void reset() {
        lastAppParams = null;
    }
}
