/*
 * Keeps a static Activity and the current Huawei account, and starts Huawei ID sign-in. init must
 * run before signInNewWay, which builds the sign-in intent from the game default auth params and
 * starts it with SIGN_IN_INTENT, so the result returns to that activity's onActivityResult.
 */
package com.solratec.zschannel.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiUtil {
    static Activity m_activity = null;
    /** 华为账号信息 */
    private static AuthHuaweiId currentAuthHuaweiId = null;

    public static AuthHuaweiId getAuthHuaweiId() {
        return currentAuthHuaweiId;
    }

    public static void setAuthHuaweiId(AuthHuaweiId id) {
        currentAuthHuaweiId = id;
    }

    public static void init(Activity activity){
        m_activity = activity;
    }

    /**
     * 启动华为账号登录界面
     */
    public static void signInNewWay() {
        Intent intent = HuaweiIdAuthManager.getService(m_activity,getHuaweiIdParams()).getSignInIntent();
        m_activity.startActivityForResult(intent, Constants.SIGN_IN_INTENT);
    }

    /**
     * 游戏默认的华为账号授权参数
     * @return 授权参数
     */
    public static HuaweiIdAuthParams getHuaweiIdParams() {
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
    }
}
