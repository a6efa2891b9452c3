// Stand-in for the HMS type com.huawei.hms.support.hwid.service.HuaweiIdAuthService (not the real SDK): silent sign-in and the sign-in page Intent.
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Silent sign-in follows HuaweiIdAuthManager's sign-in status: 0 succeeds with the current account,
 * any other value fails with ApiException(status).
 */
public class HuaweiIdAuthService {
    /** Action of the sign-in page Intent; the page answers through the activity's onActivityResult. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    private final Activity activity;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Activity activity, HuaweiIdAuthParams params) {
        this.activity = activity;
        this.params = params;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        // Neither HMS Core nor any account service is asked here, unlike the SDK. The outcome
        // comes only from the static status that setSignInStatus holds.
        int status = HuaweiIdAuthManager.getSignInStatus();
        if (status != 0) {
            return Task.failure(new ApiException(status));
        }
        return Task.success(HuaweiIdAuthManager.currentAccount());
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (activity != null) {
            intent.setPackage(activity.getPackageName());
        }
        if (params != null) {
            intent.putExtra("authParams", params.getName());
        }
        return intent;
    }
}
