// Stand-in for the HMS type com.huawei.hms.jos.AppUpdateClient (not the real SDK): answers an update check at once from the test-set state; the dialog is only logged.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * checkAppUpdate calls onUpdateInfo with extra "status": 3 (no update) by default, or 7 with the
 * ApkUpgradeInfo set by setUpdateInfo in "updatesdk_update_info"; "compulsoryUpdateCancel" comes
 * from setCompulsoryUpdateCancel.
 */
public class AppUpdateClient {
    public static final int STATUS_NO_UPGRADE = 3;
    public static final int STATUS_HAS_UPGRADE = 7;

    private static ApkUpgradeInfo pendingUpdate;
    private static boolean compulsoryUpdateCancel = false;
    private static ApkUpgradeInfo lastShownUpdate;

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        if (callback == null) {
            return;
        }
        Intent intent = new Intent();
        if (pendingUpdate != null) {
            intent.putExtra("status", STATUS_HAS_UPGRADE);
            intent.putExtra("updatesdk_update_info", pendingUpdate);
        } else {
            intent.putExtra("status", STATUS_NO_UPGRADE);
        }
        intent.putExtra("compulsoryUpdateCancel", compulsoryUpdateCancel);
        // The callback runs on the caller's thread before checkAppUpdate returns, and context is
        // not used. The real client answers later, after it queries the update service.
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("HMS", "showUpdateDialog " + info + " force=" + forceUpdate);
        lastShownUpdate = info;
    }

    /** Test hook: the update the next checks report (status 7), or null for none (status 3). */
    public static void setUpdateInfo(ApkUpgradeInfo info) {
        pendingUpdate = info;
    }

    /** Test hook: value of the "compulsoryUpdateCancel" extra of the next checks (default false). */
    public static void setCompulsoryUpdateCancel(boolean cancel) {
        compulsoryUpdateCancel = cancel;
    }

    /** Test hook: the info passed to the last showUpdateDialog, or null. */
    public static ApkUpgradeInfo getLastShownUpdate() {
        return lastShownUpdate;
    }

    /** Test hook: no update, no compulsory cancel, no dialog shown. */
    public static void reset() {
        pendingUpdate = null;
        compulsoryUpdateCancel = false;
        lastShownUpdate = null;
    }
}
