/*
 * Facade the game shell reaches as a singleton. initOpenCore must come first: it stores the
 * Activity that permission requests use and copies the callbacks set earlier onto the channel.
 * Lifecycle, login, pay and exit calls go straight to the channel that ZSApplication made.
 * Account, SMS, anti-addiction and shop calls post JSON to fixed platform paths through
 * ZSController. callFunction reaches the channel's functionMap, or a static method of a known
 * plugin class, by reflection; device queries read system services and give an empty string when
 * they fail.
 */
package com.solratec.opencore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solratec.listener.IZSAntiAddictionListener;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOaidListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSPermissionListener;
import com.solratec.listener.IZSUpdateListener;
import com.solratec.util.OaidUtil;
import com.solratec.zschannel.ZSChannel;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;
import com.solratec.zsopensdk.ZSController;
import com.unity3d.player.FBFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK as the game shell sees it. Channel work (sign-in, pay, exit, lifecycle) goes to the
 * channel that ZSApplication created; account work goes to the platform server through
 * ZSController; plugins are called by name with callFunction.
 */
public class ZSOpenCore {
    private static final String TAG = "ZSOpenCore";
    /**
     * Code used for every permission request from this class; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    public static final int PERMISSION_REQUEST_CODE = 10891;
    /**
     * Given to each listener among callFunction's args when the function cannot be found.
     */
    public static final int ERROR_NOT_SUPPORTED = 2050015;
    /**
     * Maps plugin names to their API class names; a name missing here is never supported by
     * isSupportPlugin, whatever the settings say.
     */
    private static final Map<String, String> PLUGIN_CLASSES = new HashMap<>();
    /**
     * Primitive parameter types to their wrappers, for accepts, since reflection passes arguments
     * boxed; only int, long and boolean are listed.
     */
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();
    private static ZSOpenCore sInstance;

    static {
        // Filled once when the class loads; neither map is changed afterwards.
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(boolean.class, Boolean.class);
        PLUGIN_CLASSES.put("gdtaction", "com.solratec.plugin.gdtaction.ZSGdtActionAPI");
        PLUGIN_CLASSES.put("turboagent", "com.solratec.plugin.turboagent.ZSTurboAgentAPI");
        PLUGIN_CLASSES.put("rangersapplog", "com.solratec.plugin.rangersapplog.ZSRangersAppLogAPI");
        PLUGIN_CLASSES.put("tracking", "com.solratec.plugin.tracking.ZSTrackingAPI");
        PLUGIN_CLASSES.put("baiduaction", "com.solratec.plugin.baiduaction.ZSBaiduActionAPI");
        PLUGIN_CLASSES.put("gism", "com.solratec.plugin.gism.ZSGismAPI");
        PLUGIN_CLASSES.put("qilinktrans", "com.solratec.plugin.qilinktrans.ZSQilinkTransAPI");
        PLUGIN_CLASSES.put("openinstall", "com.solratec.plugin.openinstall.ZSOpenInstallAPI");
        PLUGIN_CLASSES.put("platformreport", "com.solratec.plugin.platformreport.ZSPlatformReportAPI");
        PLUGIN_CLASSES.put("wechat", "com.solratec.plugin.wechat.ZSWechatAPI");
        PLUGIN_CLASSES.put("huaweipush", "com.solratec.pushhuawei.ZSHmsPushClient");
    }

    private Activity mActivity;
    private IZSUpdateListener mUpdateListener;
    private IZSListener mExitCallBack;
    private IZSListener mPayCallBack;
    private IZSListener mLogoutCallBack;
    private IZSOpenListenter mLoginCallBack;
    private IZSOpenListenter mSwitchCallBack;
    private IZSAntiAddictionListener mAntiAddictionListener;
    private IZSPermissionListener mPermissionListener;
    /**
     * Current product-report batch id; empty until getProductReportBatchID first creates one.
     */
    private String mBatchID = "";

    /**
     * Creates the one instance on first use; synchronized so concurrent first calls share the same
     * object.
     */
    public static synchronized ZSOpenCore getInstance() {
        if (sInstance == null) {
            sInstance = new ZSOpenCore();
        }
        return sInstance;
    }

    public ZSChannel getChannel() {
        return ZSApplication.getChannel();
    }

    /**
     * Reads a settings value with ZSApplication's Context; every read is logged under
     * initActivity, whatever the caller.
     */
    private static String setting(String key) {
        return ZSProperties.getValue(ZSApplication.getContext(), key, ZSActionType.initActivity);
    }

    /** Hands a channel's message result to a listener that takes none. */
    private static IZSOpenListenter toOpen(final IZSListener listener) {
        return new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                listener.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                listener.onFailed(code);
            }
        };
    }

    public void setUpdateListener(IZSUpdateListener listener) {
        mUpdateListener = listener;
    }

    public void setExitCallBack(IZSListener listener) {
        mExitCallBack = listener;
    }

    /**
     * Read only in initOpenCore: set this and the switch, logout, exit and pay callbacks before
     * it, since later changes do not reach the channel.
     */
    public void setLoginCallBack(IZSOpenListenter listener) {
        mLoginCallBack = listener;
    }

    public void setPayCallBack(IZSListener listener) {
        mPayCallBack = listener;
    }

    public void setLogoutCallBack(IZSListener listener) {
        mLogoutCallBack = listener;
    }

    public void setSwitchCallBack(IZSOpenListenter listener) {
        mSwitchCallBack = listener;
    }

    public void setAntiAddictionCallBack(IZSAntiAddictionListener listener) {
        mAntiAddictionListener = listener;
    }

    /**
     * Joins the game's callbacks to the channel and starts it; the update listener first hears
     * onInitSdk, then the result of the update check. The device's OAID is fetched here.
     */
    public void initOpenCore(Activity activity, IZSListener initListener) {
        // Stored for requestPermission, which uses it without a null check, so permission requests
        // need initOpenCore to have run first.
        mActivity = activity;
        if (mUpdateListener != null) {
            mUpdateListener.onInitSdk();
        }
        // Requested on every init; the answers are only logged here, and getOaid later reads the
        // ID from OaidUtil.
        OaidUtil.getOaid(new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean isSupportOaid, int code) {
                ZSLog.info(TAG, ZSActionType.initActivity, "oaid not supported: " + code);
            }

            @Override
            public void onOnIdsAvalid(String oaid) {
                ZSLog.info(TAG, ZSActionType.initActivity, "oaid ready");
            }
        }, ZSActionType.initActivity);
        ZSChannel channel = getChannel();
        // No channel means ZSApplication could not create it; the init listener gets 2050016, and
        // the update check is skipped.
        if (channel == null) {
            initListener.onFailed(2050016);
            return;
        }
        // Login, switch and logout listeners are shared as they are; exit and pay results take no
        // message, so they are wrapped by toOpen, and null stays null.
        channel.m_loginCallBackListener = mLoginCallBack;
        channel.m_switchCallBackListener = mSwitchCallBack;
        channel.m_logoutCallBackListener = mLogoutCallBack;
        channel.m_exitCallBackListener = mExitCallBack == null ? null : toOpen(mExitCallBack);
        channel.m_payCallBackListener = mPayCallBack == null ? null : toOpen(mPayCallBack);
        // The update check is sent as soon as channel.init returns, not after initListener hears
        // success.
        channel.init(activity, new HashMap<String, Object>(), initListener);
        checkUpdate(activity);
    }

    /** Asks the platform for a newer version and downloads it when there is one. */
    private void checkUpdate(final Activity activity) {
        // If the version cannot be read, the body goes out without versionCode.
        JSONObject body = new JSONObject();
        try {
            body.put("versionCode", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            ZSLog.error(TAG, ZSActionType.initActivity, "version unknown: " + e);
        }
        ZSController.getInstance().request("/app/checkUpdate", body, new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                if (mUpdateListener == null) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(msg);
                    // A reply with hasUpdate true but no versionCode gives
                    // onCheckUpdateResult(true) and then onUpdateFailed(ERROR_JSON). A reply
                    // missing url also gets onStartUpdating first, before the failure.
                    boolean hasUpdate = data.optBoolean("hasUpdate");
                    mUpdateListener.onCheckUpdateResult(hasUpdate);
                    if (hasUpdate) {
                        mUpdateListener.onStartUpdating(data.getInt("versionCode"));
                        // Always the same cache file, so each download overwrites the one before.
                        downloadUpdate(activity, data.getString("url"), new File(activity.getCacheDir(), "update.apk"));
                    }
                } catch (JSONException e) {
                    mUpdateListener.onUpdateFailed(ZSController.ERROR_JSON);
                }
            }

            @Override
            public void onFailed(int code) {
                if (mUpdateListener != null) {
                    mUpdateListener.onCheckUpdateResult(false);
                }
            }
        }, ZSActionType.initActivity);
    }

    /**
     * Downloads in the background; each new progress percent and the result come on the main
     * thread. The downloaded package goes to the package installer before onUpdateCompleted.
     */
    private void downloadUpdate(final Activity activity, final String url, final File target) {
        // Every listener call is posted to the main looper, so the game hears progress and results
        // on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length; percent then stays 0 for the whole
                    // download.
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    int reported = -1;
                    try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = is.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                            done += n;
                            // Example: 3000 of 12000 bytes gives 300000 / 12000 = 25. Multiplying
                            // before dividing keeps the whole percent in long arithmetic.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the whole percent changes, so a download sends at
                            // most 101 progress calls, 0 through 100.
                            if (percent == reported) {
                                continue;
                            }
                            reported = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    // downloadUpdate is reached only when mUpdateListener was set
                                    // in checkUpdate, and these posted calls use it without a
                                    // check.
                                    mUpdateListener.onUpdateProgress(percent);
                                }
                            });
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Posted only after the stream is fully copied and both streams are closed, so
                    // the whole file is in place before the intent starts.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The intent gets the APK MIME type and the target file through
                                // FBFileProvider before it is started.
                                FBFileProvider.setIntentDataAndType(activity, install, "application/vnd.android.package-archive", target, false);
                                activity.startActivity(install);
                            } catch (Exception e) {
                                ZSLog.error(TAG, ZSActionType.initActivity, "update install failed: " + e);
                                mUpdateListener.onUpdateFailed(2050003);
                                return;
                            }
                            // Means the install intent was started, not that the install finished.
                            mUpdateListener.onUpdateCompleted();
                        }
                    });
                } catch (final Exception e) {
                    ZSLog.error(TAG, ZSActionType.initActivity, "update download failed: " + e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            mUpdateListener.onUpdateFailed(2050003);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lifecycle and intent calls go straight to the channel; getChannel's result is used without a
     * null check here.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        getChannel().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getChannel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onStart(Activity activity) {
        getChannel().onStart(activity);
    }

    public void onRestart(Activity activity) {
        getChannel().onRestart(activity);
    }

    public void onResume(Activity activity) {
        getChannel().onResume(activity);
    }

    public void onPause(Activity activity) {
        getChannel().onPause(activity);
    }

    public void onStop(Activity activity) {
        getChannel().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        getChannel().onDestroy(activity);
    }

    /** Asks for the permissions that the settings' "permissions" list (comma separated). */
    public void requestPermission(IZSPermissionListener listener) {
        // Example: "a, b ,c" splits into a, b and c, since spaces around each comma are dropped;
        // an empty setting gives one empty name.
        requestPermission(setting("permissions").split("\\s*,\\s*"), listener);
    }

    /** Asks the system for the permissions not yet granted, with request code 10891. */
    public void requestPermission(String[] permissions, IZSPermissionListener listener) {
        // Replaces any earlier listener; only the latest one hears the system's answer.
        mPermissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // All granted: the listener is answered at once with the full list, and no dialog is
        // shown.
        if (missing.isEmpty()) {
            listener.onPermissionsGranted(PERMISSION_REQUEST_CODE, permissions);
        } else {
            // Asks for the whole list, not only the missing names. The answer comes back only
            // through onRequestPermissionsResult, which the activity has to forward.
            mActivity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results with another code, or with no listener set, are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionListener == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Sorts each name by its grant result. Each listener method is called only when its list
        // is not empty, so an empty result, as after a cancelled dialog, calls neither. Granted
        // names are reported before denied ones.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            mPermissionListener.onPermissionsGranted(requestCode, granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            mPermissionListener.onPermissionsDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    /** The comment of the installed APK's zip file, where channel packers write their data. */
    public String getAPKComment() {
        // Reads the end of the installed APK file to find the ZIP end-of-central-directory record.
        try (RandomAccessFile apk = new RandomAccessFile(ZSApplication.getContext().getApplicationInfo().sourceDir, "r")) {
            // The record is 22 bytes and its comment at most 65535, so the last 22 + 65535 = 65557
            // bytes, or the whole file when it is smaller, must hold it.
            int tail = (int) Math.min(apk.length(), 22 + 0xFFFF);
            byte[] bytes = new byte[tail];
            apk.seek(apk.length() - tail);
            apk.readFully(bytes);
            // Scans backwards from the last place a 22-byte record fits, so the signature nearest
            // the file end wins.
            for (int i = tail - 22; i >= 0; i--) {
                // The end-of-central-directory signature of the ZIP format.
                if (bytes[i] == 0x50 && bytes[i + 1] == 0x4b && bytes[i + 2] == 0x05 && bytes[i + 3] == 0x06) {
                    // The comment length is at offsets 20 and 21, little-endian: bytes 0x10 and
                    // 0x00 give 16.
                    int length = (bytes[i + 20] & 0xff) | (bytes[i + 21] & 0xff) << 8;
                    // The length is clamped to the bytes read, so a bad length cannot run past the
                    // buffer; the text is decoded as UTF-8.
                    return new String(bytes, i + 22, Math.min(length, tail - i - 22), StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            ZSLog.error(TAG, ZSActionType.initActivity, "apk comment unreadable: " + e);
        }
        // Empty when the file cannot be read or no record is found.
        return "";
    }

    /**
     * Every platform call goes through ZSController and is logged under the platform action type.
     */
    private void platform(String path, JSONObject body, IZSOpenListenter listener) {
        ZSController.getInstance().request(path, body, listener, ZSActionType.platform);
    }

    /**
     * Keys and values alternate: json("a", 1, "b", 2) gives {"a":1,"b":2}. A null value leaves its
     * key out. A JSONException stops the loop, and the keys put so far are returned.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    public void bindIDCard(String realName, String idCard, IZSListener listener) {
        platform("/user/bindIDCard", json("realName", realName, "idCard", idCard), toOpen(listener));
    }

    /** Tells the platform that play starts; its answer may be a time-limit or login-limit notice. */
    public void setAntiAddictGameStart() {
        platform("/antiaddict/start", new JSONObject(), new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                // Starts as an empty object, so a reply that is not JSON has no type and notifies
                // nothing.
                JSONObject data = json();
                try {
                    data = new JSONObject(msg);
                } catch (JSONException e) {
                    ZSLog.error(TAG, ZSActionType.platform, "anti-addiction reply: " + msg);
                }
                if (mAntiAddictionListener == null) {
                    return;
                }
                // Only the types "time" and "login" reach the listener, with the reply's msg text;
                // other types are dropped.
                String type = data.optString("type");
                if ("time".equals(type)) {
                    mAntiAddictionListener.onTimeLimitNotify(data.optString("msg"));
                } else if ("login".equals(type)) {
                    mAntiAddictionListener.onLoginLimitNotify(data.optString("msg"));
                }
            }

            @Override
            public void onFailed(int code) {
                ZSLog.error(TAG, ZSActionType.platform, "anti-addiction start failed: " + code);
            }
        });
    }

    public void setAntiAddictGameEnd() {
        platform("/antiaddict/end", new JSONObject(), new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                ZSLog.info(TAG, ZSActionType.platform, "anti-addiction end");
            }

            @Override
            public void onFailed(int code) {
                ZSLog.error(TAG, ZSActionType.platform, "anti-addiction end failed: " + code);
            }
        });
    }

    /** A new batch id when a product funnel starts, otherwise the current one. */
    public String getProductReportBatchID(boolean isStart) {
        // Example: false on the first call still makes an id, since mBatchID starts empty; true
        // always replaces it.
        if (isStart || mBatchID.isEmpty()) {
            mBatchID = UUID.randomUUID().toString();
        }
        return mBatchID;
    }

    public void reportProduct(String batchID, int nodeType, int nodeState, String errorMsg, String extendField, IZSListener listener) {
        // A null errorMsg or extendField is left out of the body.
        platform("/report/product", json("batchID", batchID, "nodeType", nodeType, "nodeState", nodeState,
                "errorMsg", errorMsg, "extendField", extendField), toOpen(listener));
    }

    public void getAccessToken(IZSOpenListenter listener) {
        platform("/user/accessToken", new JSONObject(), listener);
    }

    /** The logged-in account's data, or "-1" when no account is logged in. */
    public void queryAccount(IZSOpenListenter listener) {
        // Without a stored token no request is sent, and the listener hears "-1" at once, on the
        // caller's thread.
        if (TextUtils.isEmpty(ZSController.getInstance().getToken())) {
            listener.onSuccess("-1");
            return;
        }
        platform("/user/query", new JSONObject(), listener);
    }

    public void sendSms(String mobile, int type, int smsProvider, String smsKey, IZSListener listener) {
        // These account calls post the given fields as JSON, and toOpen reduces the reply to
        // success or an error code.
        platform("/sms/send", json("mobile", mobile, "type", type, "smsProvider", smsProvider, "smsKey", smsKey), toOpen(listener));
    }

    public void doUpdatePassword(String mobile, String smsCode, String smsKey, String password, IZSListener listener) {
        platform("/user/updatePassword", json("mobile", mobile, "smsCode", smsCode, "smsKey", smsKey, "password", password), toOpen(listener));
    }

    public void doResetPassword(String mobile, String smsCode, String smsKey, String password, IZSListener listener) {
        platform("/user/resetPassword", json("mobile", mobile, "smsCode", smsCode, "smsKey", smsKey, "password", password), toOpen(listener));
    }

    public void doPromoteByMobile(String mobile, String smsCode, String smsKey, String password, IZSListener listener) {
        platform("/user/promoteByMobile", json("mobile", mobile, "smsCode", smsCode, "smsKey", smsKey, "password", password), toOpen(listener));
    }

    public void doPromoteByWX(IZSListener listener) {
        platform("/user/promoteByWX", new JSONObject(), toOpen(listener));
    }

    public void cancellation(String ticket, IZSListener listener) {
        platform("/user/cancellation", json("ticket", ticket), toOpen(listener));
    }

    public void getBusinessTicket(int type, String realName, String idCard, IZSOpenListenter listener) {
        platform("/user/businessTicket", json("type", type, "realName", realName, "idCard", idCard), listener);
    }

    public void getPayWay(BigDecimal amount, IZSOpenListenter listener) {
        // toPlainString avoids exponent form: 1E+2 is sent as "100".
        platform("/pay/payWay", json("amount", amount.toPlainString()), listener);
    }

    public void getGoodsList(String pageSize, String pageIndex, String currencyId, IZSOpenListenter listener) {
        platform("/pay/goodsList", json("pageSize", pageSize, "pageIndex", pageIndex, "currencyId", currencyId), listener);
    }

    public void preLogin(IZSOpenListenter listener) {
        // Identifies the device by its ANDROID_ID, or by an empty string when the system gives
        // none.
        platform("/user/preLogin", json("deviceId", getDeviceIdentifier()), listener);
    }

    public List<String> getAccountInfos() {
        return ZSController.getInstance().getAccountInfos();
    }

    public void doLogin(Bundle loginMap) {
        getChannel().doLogin(loginMap);
    }

    public void doLogout() {
        getChannel().doLogout();
    }

    public void doSwitchAccount() {
        getChannel().doSwitchAccount();
    }

    public boolean isShowExitDialog() {
        // Only the exact lowercase text "true" turns the dialog on.
        return "true".equals(setting("showExitDialog"));
    }

    public void doExit() {
        getChannel().doExit();
    }

    public void doPay(ZSPayInfo payInfo) {
        getChannel().doPay(payInfo);
    }

    public void doQueryPurchasesThird() {
        getChannel().doQueryPurchasesThird();
    }

    public void reportData(Activity activity, HashMap<String, Object> dataMap) {
        getChannel().reportData(activity, dataMap);
    }

    public void setDebugMode(boolean debug) {
        ZSLog.setDebugMode(debug);
    }

    public String getChannelName() {
        return setting("channelName");
    }

    public int getChannelType() {
        String type = setting("channelType");
        // An empty setting gives 0; text that is not a number throws NumberFormatException to the
        // caller.
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    public String getPackageCode() {
        return setting("packageCode");
    }

    public String getOriginalPackageCode() {
        return setting("originalPackageCode");
    }

    public String getAdvertCode() {
        return setting("advertCode");
    }

    public String getUserOrigin() {
        return setting("userOrigin");
    }

    /** The SSID of the Wi-Fi network in use, or "" when there is none. */
    public String getWifiName() {
        WifiManager wifi = (WifiManager) ZSApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // The system wraps SSIDs in quotes, which are stripped here. The system's unknown-SSID
        // value, compared without its quotes, counts as no network.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        return WifiManager.UNKNOWN_SSID.replace("\"", "").equals(ssid) ? "" : ssid;
    }

    /** "WIFI", "MOBILE" or "NONE", after the active network. */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) ZSApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected type other than Wi-Fi, Ethernet for example, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public String getDeviceIdentifier() {
        String id = Settings.Secure.getString(ZSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI where the system gives it to this app, else "". */
    public String getDeviceIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) ZSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException when the app lacks the permission, or a null manager, ends in
            // the catch and gives "".
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            ZSLog.info(TAG, "imei unavailable: " + e);
            return "";
        }
    }

    /** The device's first IPv4 address that is not loopback, or "". */
    public String getIp() {
        try {
            // The order follows the system's interface list, so with several networks the first
            // match wins; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            ZSLog.info(TAG, "ip unavailable: " + e);
        }
        return "";
    }

    public String getOaid() {
        return OaidUtil.getOaid();
    }

    /** "channel" is always there; another plugin when the settings' "plugin" entry turns it on. */
    public boolean isSupportPlugin(String plugin) {
        if ("channel".equals(plugin)) {
            return getChannel() != null;
        }
        try {
            // Expects settings such as {"wechat":{"status":true}}; JSON that does not parse counts
            // as unsupported.
            JSONObject config = new JSONObject(setting("plugin")).optJSONObject(plugin);
            return config != null && config.optBoolean("status") && PLUGIN_CLASSES.containsKey(plugin);
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean isSupportPluginFunction(String plugin, String method) {
        if ("channel".equals(plugin)) {
            // For the channel only the name is checked, not the argument types.
            return getChannel().functionMap.containsKey(method);
        }
        // With null args, any static method of that name counts, whatever its parameters.
        return isSupportPlugin(plugin) && findPluginMethod(plugin, method, null) != null;
    }

    /** A public static method of the plugin by that name that takes args (any args when null). */
    private static Method findPluginMethod(String plugin, String method, Object[] args) {
        try {
            // getMethods lists public methods, inherited ones included; the first static one with
            // that name and fitting args is used.
            for (Method m : Class.forName(PLUGIN_CLASSES.get(plugin)).getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getName().equals(method)
                        && (args == null || accepts(m.getParameterTypes(), args))) {
                    return m;
                }
            }
        } catch (ClassNotFoundException e) {
            ZSLog.error(TAG, "plugin " + plugin + " is missing");
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Primitive parameters are compared by their wrapper: an Integer fits an int parameter
            // but a Long does not, since no widening is done.
            Class<?> type = types[i].isPrimitive() ? BOXES.get(types[i]) : types[i];
            // A null argument fits any reference type but no primitive.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls a plugin's function by name: "channel" through the channel's functionMap, another
     * plugin through its public static method that takes args. A function that is not there
     * answers the listener among args with ERROR_NOT_SUPPORTED.
     */
    public Object callFunction(String plugin, String method, Object... args) {
        try {
            if ("channel".equals(plugin)) {
                // functionMap gives the exact parameter types, so getMethod finds that overload
                // directly.
                Class<?>[] types = getChannel().functionMap.get(method);
                if (types != null) {
                    // Any exception here, including one thrown inside the called method, is
                    // logged, and the call returns null without telling the listener.
                    return getChannel().getClass().getMethod(method, types).invoke(getChannel(), args);
                }
            } else if (isSupportPlugin(plugin)) {
                Method m = findPluginMethod(plugin, method, args);
                if (m != null) {
                    return m.invoke(null, args);
                }
            }
        } catch (Exception e) {
            ZSLog.error(TAG, "callFunction " + plugin + "." + method + " failed: " + e);
            return null;
        }
        // Reached when the function is missing or the plugin is off; every listener among the args
        // then hears ERROR_NOT_SUPPORTED.
        ZSLog.error(TAG, "callFunction " + plugin + "." + method + " is not supported");
        for (Object arg : args) {
            if (arg instanceof IZSListener) {
                ((IZSListener) arg).onFailed(ERROR_NOT_SUPPORTED);
            } else if (arg instanceof IZSOpenListenter) {
                ((IZSOpenListenter) arg).onFailed(ERROR_NOT_SUPPORTED);
            }
        }
        return null;
    }
}
