// Stand-in for the HMS type com.huawei.hms.support.hwid.HuaweiIdAuthManager (not the real SDK): hands out the sign-in service and holds the test account state.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One account per process. Its open id (default "hw-openid-0001", settable by setOpenId) is what
 * silent sign-in and the sign-in page return, and what the games stand-in derives the player from.
 */
public class HuaweiIdAuthManager {
    /** Extra of the sign-in page result that holds its JSON. */
    public static final String EXTRA_SIGNIN_RESULT = "HUAWEIID_SIGNIN_RESULT";

    private static final String DEFAULT_OPEN_ID = "hw-openid-0001";

    private static int signInStatus = 0;
    private static String openId = DEFAULT_OPEN_ID;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity, params);
    }

    /** Test hook: 0 (default) makes silentSignIn succeed; any other value makes it fail with ApiException(status). */
    public static void setSignInStatus(int status) {
        signInStatus = status;
    }

    public static int getSignInStatus() {
        return signInStatus;
    }

    /** Test hook: the open id of the account that signs in (null or empty restores the default). */
    public static void setOpenId(String id) {
        openId = (id == null || id.isEmpty()) ? DEFAULT_OPEN_ID : id;
    }

    public static String getOpenId() {
        return openId;
    }

    /** Test hook: sign-in status 0 and the default account. */
    public static void reset() {
        signInStatus = 0;
        openId = DEFAULT_OPEN_ID;
    }

    /** The account that signs in now. */
    public static AuthHuaweiId currentAccount() {
        return new AuthHuaweiId(openId, "union-" + openId);
    }

    /**
     * Test hook: the Intent the sign-in page returns, with extra HUAWEIID_SIGNIN_RESULT =
     * {"status":{"statusCode":status},"huaweiId":{...}}; "huaweiId" is included only when status is 0.
     */
    public static Intent signInResult(int status) {
        JSONObject root = new JSONObject();
        try {
            JSONObject st = new JSONObject();
            st.put("statusCode", status);
            root.put("status", st);
            if (status == 0) {
                root.put("huaweiId", currentAccount().toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_SIGNIN_RESULT, root.toString());
        return data;
    }
}
