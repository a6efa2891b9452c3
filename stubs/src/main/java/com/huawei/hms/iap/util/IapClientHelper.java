// Stand-in for the HMS type com.huawei.hms.iap.util.IapClientHelper (not the real SDK): reads the return code from a result Intent.
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    private IapClientHelper() {
    }

    /** The "returnCode" extra, or -1 when the Intent is null or has none. */
    public static int parseRespCodeFromIntent(Intent data) {
        if (data == null) {
            return -1;
        }
        return data.getIntExtra("returnCode", -1);
    }
}
