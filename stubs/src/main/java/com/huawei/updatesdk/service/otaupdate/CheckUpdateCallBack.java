// Stand-in for the AppGallery update SDK type com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack (not the real SDK): receives update-check results.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
