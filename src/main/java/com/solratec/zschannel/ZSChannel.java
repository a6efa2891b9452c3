/*
 * The base that each channel implementation extends. The constructor records the channel name and
 * calls the subclass's setBusiness; init stores the activity and the init listener, and onResume
 * keeps the activity current. Everything else is abstract or an empty lifecycle hook for
 * subclasses to override. The log helpers tag every line with the shared TAG and a ZSActionType.
 */
package com.solratec.zschannel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A sales channel's SDK as the open core drives it. ZSOpenCore sets the listener fields from the
 * game's callbacks before init; functionMap names the extra functions that callFunction("channel",
 * name) may call on the channel, with their parameter types.
 */
public abstract class ZSChannel {
    protected static final String TAG = "ZSChannel";
    public final Map<String, Class<?>[]> functionMap = new HashMap<>();
    /**
     * Set by setBusiness during construction and read when requests are built: ZSController sends
     * businessType_login and ZSPay sends businessType_pay.
     */
    public int businessType_login;
    public int businessType_pay;
    public final String mChannelName;
    protected Activity m_activity;
    public IZSOpenListenter m_loginCallBackListener;
    public IZSOpenListenter m_payCallBackListener;
    public IZSOpenListenter m_exitCallBackListener;
    public IZSOpenListenter m_switchCallBackListener;
    public IZSListener m_logoutCallBackListener;
    protected IZSListener mInitCallbackListener;

    public ZSChannel(String channelName) {
        mChannelName = channelName;
        // setBusiness runs inside the base constructor, before the subclass's field initializers
        // and constructor body, so it cannot rely on subclass fields already being set.
        setBusiness();
    }

    protected static void LOGI(String msg, ZSActionType actionType) {
        ZSLog.info(TAG, actionType, msg);
    }

    protected static void LOGE(String msg, ZSActionType actionType) {
        ZSLog.error(TAG, actionType, msg);
    }

    /** Sets the channel's business types for login and pay on the platform. */
    protected abstract void setBusiness();

    /** Reads the channel's settings when the app starts; false when they are unusable. */
    public abstract boolean initApplication(Application app, JSONObject data);

    /**
     * The base only records the activity and listener, logs the channel version and returns true;
     * an override needs to call super for m_activity and the init listener to be set.
     */
    public boolean init(Activity context, HashMap<String, Object> initMap, IZSListener initCallbackListener) {
        m_activity = context;
        mInitCallbackListener = initCallbackListener;
        LOGI(mChannelName + " channel version " + getVersion(), ZSActionType.initActivity);
        return true;
    }

    public abstract void showFloatView(Activity context);

    public abstract void dismissFloatView(Activity context);

    public abstract void doLogin(Bundle loginMap);

    public abstract void getThirdVerifiedInfo(ZSActionType actionType);

    public abstract void doLogout();

    public abstract void doSwitchAccount();

    public abstract void doExit();

    public abstract void doPay(ZSPayInfo payInfo);

    public abstract void doQueryPurchasesThird();

    public abstract void reportData(Activity context, HashMap<String, Object> dataMap);

    protected abstract String getVersion();

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Replaces the stored activity, so later calls use the activity now in front instead of
        // the one passed to init.
        m_activity = activity;
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
