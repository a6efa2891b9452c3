/*
 * Decides from the app's "plugin" property which of two OAID plugins is enabled, initializes them,
 * and answers OAID requests one at a time. initApplication must run first, because it stores mApp
 * and sets the two status flags that the request path reads. Requests from getOaid are queued.
 * handleOaidListenerQueue takes the head, guarded by sIsHandleOaid, and gives each enabled plugin
 * a shared callback that answers the head and then calls finishOaidListener, which removes it and
 * starts the next. Replies are cached in sOaid and sOaidSave, so once an ID has been reported,
 * later requests are answered without asking the plugins.
 */
package com.solratec.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.listener.IZSOaidListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSOaidListenerInfo;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class OaidUtil {
    private static String Tag = "OaidUtil";

    /**
     * Set only by checkData when the "oaid2" entry has status true; gates every call to the
     * OaidAPI plugin.
     */
    private static boolean oaidSdkStatus = false;
    /**
     * Set only by checkDataOld when the "oaid" entry has status true; gates every call to the
     * MiitAPI plugin.
     */
    private static boolean oldVersionOaidSdkStatus = false;
    /**
     * Taken from the "oaid2" entry before its status is checked, so it is stored even when that
     * plugin is disabled.
     */
    private static String oaidSdkVersion;
    /**
     * Stored by initApplication and passed as the Context to both plugins; it is still null if a
     * request is made before initialization.
     */
    private static Application mApp;
    /**
     * Has three states: null until a plugin replies, "" after a failure reply or an ID made only
     * of '-' and '0', and otherwise the reported ID. getOaid() relies on null meaning that no
     * reply has come yet.
     */
    private static String sOaid = null;

    /**
     * True while the head request waits for a plugin reply; stops handleOaidListenerQueue from
     * starting a second request.
     */
    private static boolean sIsHandleOaid;
    /**
     * The raw ID as the plugin reported it, kept even when sOaid was set to "". Once it is
     * non-empty, requests are answered from the cache.
     */
    private static String sOaidSave = "";
    /**
     * First in, first out. Index 0 is the request being served, and it stays in the list until
     * finishOaidListener removes it.
     */
    private static List<ZSOaidListenerInfo> sOaidListenerQueue = new ArrayList<>();

    /**
     * application 初始化sdk
     * @param app application对象
     */
    public static void initApplication(@NotNull Application app){
        // Assigned first because checkDataOld and initApplicationOld read mApp rather than their
        // parameter. The check steps come before the init steps because each init only runs once
        // its check has set the flag.
        mApp = app;
        checkData(app);
        checkDataOld(app);//兼容老版本的方式
        initApplicationNew(app);
        initApplicationOld(app);//兼容老版本的方式
    }

    /**
     * 初始化oaid插件
     * @param app application对象
     */
    public static void initApplicationNew(@NotNull Application app){
        // Does nothing unless checkData found the "oaid2" plugin enabled.
        if(oaidSdkStatus){
            try {
                String plugName = "com.solratec.plugin.oaid.OaidAPI";
                Object[] objects = new Object[]{app};
                Class[] classes = new Class[]{Context.class};

                ZSLog.info(Tag, ZSActionType.initApplication, "initApplication " + plugName);
                // Calls initApplication(Context) on the plugin class by name through
                // ZSInvokeHelper. Any exception is logged and swallowed, so application start
                // continues.
                ZSInvokeHelper.invokeMethod(plugName, "initApplication", objects, classes);
            } catch (Exception e) {
                ZSLog.error(Tag, ZSActionType.initApplication, "initApplication  plugin OAID Exception");
                e.printStackTrace();
            }
        }
    }
    /**
     * 兼容老版本的方式
     * @param app application对象
     */
    public static void initApplicationOld(@NotNull Application app){
        // Does nothing unless checkDataOld found the "oaid" plugin enabled.
        if(oldVersionOaidSdkStatus){
            try {
                String plugName = "com.solratec.plugin.oaid.MiitAPI";

                Object[] objects = new Object[]{mApp};
                Class[] classes = new Class[]{Context.class};

                ZSLog.info(Tag, ZSActionType.initApplication, "initApplication " + plugName);
                ZSInvokeHelper.invokeMethod(plugName, "initApplication", objects, classes);
            } catch (Exception e) {
                ZSLog.error(Tag, ZSActionType.initApplication, "initApplication  plugin OAID Exception");
                e.printStackTrace();
            }
        }
    }

    private static void checkData(Application app){
        // Expects the property to hold JSON such as {"oaid2":{"status":true}}, which enables the
        // plugin. A missing "oaid2" key, a missing or false "status", or unparseable JSON leaves
        // oaidSdkStatus false.
        String strJson = ZSProperties.getValue(app, "plugin",ZSActionType.initApplication);
        if (TextUtils.isEmpty(strJson)){
            ZSLog.info(Tag,ZSActionType.initApplication, "properties plugin is null");
        }else{
            try {
                JSONObject json = new JSONObject(strJson);
                // optString gives an empty string when the key is missing, and otherwise the entry
                // as text, which is parsed again below.
                String oaidJson = json.optString("oaid2");
                if (TextUtils.isEmpty(oaidJson)){
                    ZSLog.info(Tag,ZSActionType.initApplication, "oaid2 not exist in plugin data");
                    return;
                }
                JSONObject oaidJsonObject = new JSONObject(oaidJson);
                oaidSdkVersion = oaidJsonObject.optString("version");
                boolean status = oaidJsonObject.optBoolean("status");
                if(!status){
                    ZSLog.info(Tag,ZSActionType.initApplication, "the oaid2 plugin status is false");
                    return;
                }
                oaidSdkStatus = true;
            } catch (JSONException e) {
                e.printStackTrace();
                ZSLog.error(Tag,ZSActionType.initApplication, "parse plugin data error");
            }
        }
    }

    /**
     * 兼容老版本的方式
     * @param cxt context
     * @param listener IZSOaidListenter
     */
    private static void getDeviceOaidOld(Context cxt,IZSOaidListenter listener){
        // With the old plugin disabled, the listener is answered at once with code 2050014 instead
        // of a plugin reply.
        if(!oldVersionOaidSdkStatus){
            listener.onSupportOaid(false, 2050014);
            return;
        }
        ZSActionType actionType = ZSActionType.initActivity;
        try {
            String plugName = "com.solratec.plugin.oaid.MiitAPI";

            Object[] objects = new Object[]{cxt, listener};
            Class[] classes = new Class[]{Context.class,IZSOaidListenter.class};

            ZSLog.info(Tag,actionType, "getDeviceOaid " + plugName);

            // The ID arrives later through listener. An exception here is reported to the same
            // listener with code 2050014.
            ZSInvokeHelper.invokeMethod(plugName, "getDeviceIds", objects, classes);
        } catch (Exception e) {
            ZSLog.error(Tag, actionType, "getDeviceOaid plug Exception");
            e.printStackTrace();
            listener.onSupportOaid(false, 2050014);
        }
    }

    private static void getDeviceOaid(Context cxt, IZSOaidListenter listener) {
        if(!oaidSdkStatus){
            listener.onSupportOaid(false,2050014);
            return;
        }

        ZSActionType actionType = ZSActionType.initActivity;
        try {
            String plugName = "com.solratec.plugin.oaid.OaidAPI";

            Object[] objects = new Object[]{cxt, listener};
            Class[] classes = new Class[]{Context.class,IZSOaidListenter.class};

            ZSLog.info(Tag,actionType, "getDeviceOaid " + plugName);

            ZSInvokeHelper.invokeMethod(plugName, "getDeviceIds", objects, classes);
        } catch (Exception e) {
            ZSLog.error(Tag, actionType, "getDeviceOaid plug Exception");
            e.printStackTrace();
            listener.onSupportOaid(false, 2050014);
        }
    }

    /**
     * 获取oaid
     *
     * @param listener 回调方法
     */
    public static void getOaid(IZSOaidListenter listener,ZSActionType actionType) {
        // Pairs the listener with its action type and appends it. If another request is in
        // progress, this one waits until finishOaidListener reaches it.
        ZSOaidListenerInfo oaidListener = new ZSOaidListenerInfo(listener, actionType);
        sOaidListenerQueue.add(oaidListener);
        handleOaidListenerQueue();
    }

    /**
     * Blocking variant. It returns the cached value, or, when no plugin has replied yet, blocks
     * the calling thread once and returns whatever is there then, with null turned into "". An
     * interrupt only shortens the wait.
     */
    public static String getOaid(){
        String ret;
        if(sOaid!= null){
            ret = sOaid;
        }else{
            // 尚未获取到时等待1秒后再取一次
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = sOaid == null ?"":sOaid;
        }

        return ret;
    }

    /**
     * 获取oaid
     *
     * @param openListener 回调方法
     */
    public static void getOaid(IZSOpenListenter openListener) {
        // Adapts the queue callbacks: any onSupportOaid becomes onFailed(code), whatever
        // isSupportOaid says, and a delivered ID, possibly "", becomes onSuccess.
        IZSOaidListenter listener = new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean isSupportOaid, int code) {
                openListener.onFailed(code);
            }

            @Override
            public void onOnIdsAvalid(String oaid) {
                openListener.onSuccess(oaid);
            }
        };
        OaidUtil.getOaid(listener, ZSActionType.initActivity);
    }
    /**
     * 兼容老版本的方式
     * @param app application对象
     */
    private static void checkDataOld(Application app){
        // Same parsing as checkData but for the "oaid" entry. For example,
        // {"oaid":{"status":true}} sets oldVersionOaidSdkStatus. No version is read.
        String strJson = ZSProperties.getValue(mApp, "plugin",ZSActionType.initApplication);
        if (TextUtils.isEmpty(strJson)){
            ZSLog.info(Tag,ZSActionType.initApplication, "properties plugin is null");
        }else{
            try {
                JSONObject json = new JSONObject(strJson);
                String oaidJson = json.optString("oaid");
                if (TextUtils.isEmpty(oaidJson)){
                    ZSLog.info(Tag,ZSActionType.initApplication, "oaid not exist in plugin data");
                    return;
                }
                JSONObject oaidJsonObject = new JSONObject(oaidJson);
                boolean status = oaidJsonObject.optBoolean("status");
                if(!status){
                    ZSLog.info(Tag,ZSActionType.initApplication, "the oaid plugin status is false");
                    return;
                }
                oldVersionOaidSdkStatus = true;
            } catch (JSONException e) {
                e.printStackTrace();
                ZSLog.error(Tag,ZSActionType.initApplication, "parse plugin data error");
            }
        }
    }

    private static void handleOaidListenerQueue() {
        // Returns while a request is in flight, so a getOaid call made during that time only
        // leaves its request queued.
        if (sIsHandleOaid || sOaidListenerQueue.size() <= 0) {
            return;
        }
        sIsHandleOaid = true;
        // Peeked, not removed: the callbacks below use contains to check that this request is
        // still open.
        ZSOaidListenerInfo oaidListenerInfo = sOaidListenerQueue.get(0);
        IZSOaidListenter listener = oaidListenerInfo.getListener();
        // Cached path. After any ID report, including an all-zero one that left sOaid as "", the
        // head is answered with sOaid and no plugin is asked.
        if (!TextUtils.isEmpty(sOaidSave)) {
            if (listener != null) {
                listener.onOnIdsAvalid(sOaid);
            }
            // finishOaidListener calls back into this method, so cached requests are drained one
            // after another, with one nested call per queued request.
            finishOaidListener(oaidListenerInfo);
            return;
        }
        // One callback is shared by both plugins and captures this head request. Whichever plugin
        // ends it first wins, and the other plugin's later replies are ignored.
        IZSOaidListenter pluginCallback = new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean isSupportOaid, int code) {
                // Marks that a reply came, so getOaid() no longer sees null. sOaidSave stays
                // empty, so the next request asks the plugins again.
                if (sOaid == null) {
                    sOaid = "";
                }
                ZSLog.debug(Tag, "onSupportOaid code:" + code);
                // Codes 0 and 1008614 are not failures: the request stays at the head, waiting for
                // onOnIdsAvalid. A request that the other plugin already ended is not answered again.
                if (code != 1008614 && code != 0 && sOaidListenerQueue.contains(oaidListenerInfo)) {
                    ZSLog.debug(Tag, "onSupportOaid sOaidListeners size is:" + sOaidListenerQueue.size());
                    if (listener != null) {
                        listener.onSupportOaid(false, code);
                    }
                    finishOaidListener(oaidListenerInfo);
                }
            }

            @Override
            public void onOnIdsAvalid(String oaid) {
                // Only taken while sOaid is null or empty and the request is still open, so once a
                // real ID is stored or the request has ended, later reports are ignored.
                if (TextUtils.isEmpty(sOaid) && sOaidListenerQueue.contains(oaidListenerInfo)) {
                    // The raw value is cached even when it is judged invalid, so later requests
                    // take the cached path and receive "".
                    sOaidSave = oaid;
                    // 只由'-'和'0'组成的oaid视为无效
                    String temp = oaid.replaceAll("-", "").replaceAll("0", "");
                    if (TextUtils.isEmpty(temp)) {
                        sOaid = "";
                    } else {
                        sOaid = oaid;
                    }
                    ZSLog.debug(Tag, "onOnIdsAvalid sOaidListeners size is:" + sOaidListenerQueue.size());
                    if (listener != null) {
                        listener.onOnIdsAvalid(sOaid);
                    }else {
                        ZSLog.debug(Tag,"oaid listener is null");
                    }
                    finishOaidListener(oaidListenerInfo);
                }
            }
        };

        // Both enabled plugins get the same callback; the current one also answers 2050014 when
        // neither is enabled.
        if (oaidSdkStatus || !oldVersionOaidSdkStatus)
            getDeviceOaid(mApp,pluginCallback);
        //兼容老版本的方式
        if (oldVersionOaidSdkStatus)
            getDeviceOaidOld(mApp,pluginCallback);
    }

    /**
     * The flag is cleared before the recursive call. Otherwise handleOaidListenerQueue would
     * return at its guard and the next request would never start.
     */
    private static void finishOaidListener(ZSOaidListenerInfo oaidListenerInfo) {
        sOaidListenerQueue.remove(oaidListenerInfo);
        sIsHandleOaid = false;
        handleOaidListenerQueue();
    }
}
