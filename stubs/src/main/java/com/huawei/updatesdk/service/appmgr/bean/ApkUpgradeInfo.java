// Stand-in for the AppGallery update SDK type com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo (not the real SDK): the version an update offers.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Serializable version record; the no-argument constructor leaves both names null and versionCode
 * 0, while the other constructor sets all three.
 */
public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String packageName;
    private String versionName;
    private int versionCode;

    public ApkUpgradeInfo() {
    }

    public ApkUpgradeInfo(String packageName, String versionName, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        return "ApkUpgradeInfo{packageName=" + packageName + ", versionName=" + versionName
                + ", versionCode=" + versionCode + "}";
    }
}
