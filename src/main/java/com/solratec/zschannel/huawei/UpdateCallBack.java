/*
 * Handles the results of a Huawei app update check. onUpdateInfo logs the status and failure
 * extras, shows the update dialog when an ApkUpgradeInfo came back and the context still exists,
 * and calls the exit listener when a compulsory update was cancelled. The three store-error
 * callbacks only log, each between createDyeId and deleteDyeId with its own name.
 */
package com.solratec.zschannel.huawei;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.util.DyeUtil;
import com.solratec.zslog.ZSLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class UpdateCallBack implements CheckUpdateCallBack {
    /**
     * Held weakly so this callback does not keep the context alive; if the context has been
     * collected, the dialog is skipped.
     */
    private WeakReference<Context> mContextWeakReference;

    private IZSOpenListenter exitListener;

    public UpdateCallBack(Context context, IZSOpenListenter exitListener) {
        this.exitListener = exitListener;
        mContextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void onUpdateInfo(Intent intent) {

        if (intent == null) {
            return;
        }

        // -99 is returned when the extra is absent; status and the failure values are only logged.
        int status = intent.getIntExtra("status", -99);
        ZSLog.info("UpdateCallBack", "check update status is:" + status);
        int rtn = intent.getIntExtra("failcause", -99);
        //失败原因消息
        String rtnMessage = intent.getStringExtra("failreason");
        boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);

        ZSLog.info("UpdateCallBack", "rtnCode = " + rtn + "rtnMessage = " + rtnMessage);
        Serializable info = intent.getSerializableExtra("updatesdk_update_info");

        if (info instanceof ApkUpgradeInfo) {

            Context context = mContextWeakReference.get();
            if (context != null) {
                JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, false);
            }

            ZSLog.info("UpdateCallBack", "check update success and there is a new update");
        }
        ZSLog.info("UpdateCallBack", "check update isExit=" + isExit);
        // Checked after the dialog step and independently of it. The listener gets an empty
        // string, and a null intent at the top skips this entirely.
        if (isExit){
            exitListener.onSuccess("");
        }
        
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        DyeUtil.createDyeId("onMarketInstallInfo");
        ZSLog.info("UpdateCallBack", "onMarketInstallInfo", "check update failed");
        DyeUtil.deleteDyeId("onMarketInstallInfo");
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        DyeUtil.createDyeId("onMarketStoreError");

        ZSLog.info("UpdateCallBack", "onMarketStoreError", "check update failed");
        DyeUtil.deleteDyeId("onMarketStoreError");
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        DyeUtil.createDyeId("onUpdateStoreError");
        ZSLog.info("UpdateCallBack", "onUpdateStoreError", "check update failed");
        DyeUtil.deleteDyeId("onUpdateStoreError");
    }
}
