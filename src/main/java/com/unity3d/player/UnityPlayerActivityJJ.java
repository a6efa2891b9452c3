/*
 * Hosts the Unity player in an Android activity and connects game-side requests to the ZSOpenCore
 * SDK for accounts, payment and reporting, and to its named plugins. Most public methods take a
 * script name, a method name and a callback key, often with a JSON string. They call the SDK and
 * answer later through CallCSharpFunc, which sends one JSON message to the AndroidPlatform object;
 * methods keyed by a single event name answer through CallPureCSharpFunc instead. A pending answer
 * is held in one of three places: a captured listener argument, one of six indexed slots in the
 * aGeneral arrays, or a named entry in mPermanentCallBackMap. onCreate makes the first instance
 * the static mAppActivity and runs initSdk once, which registers the SDK listeners before init
 * starts; lifecycle, intent, activity-result and permission events are then passed on to the
 * player and the SDK. A main-thread handler and a focus-driven timer apply fullscreen flags and
 * collect cutout margins on API 28 and above.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.solratec.constants.ZSLoginConstants;
import com.ts.agree_sdk.PCApiFactory;
import com.ts.agree_sdk.ResultCallback;
import com.solratec.listener.IZSAntiAddictionListener;
import com.solratec.listener.IZSAppAdapter;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSPermissionListener;
import com.solratec.listener.IZSUpdateListener;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.opencore.ZSRoleInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents so the player can report back to this activity:
 * onUnityPlayerUnloaded sends the task to the back and onUnityPlayerQuitted ends the process. The
 * rest of the class either forwards a lifecycle event or turns a request into an SDK call and a
 * reply.
 */
public class UnityPlayerActivityJJ extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Built in onCreate from this activity and set as the content view, so it is null before
     * onCreate runs. Every input event, pause, resume, memory warning, configuration change and
     * new intent is handed to it. onDestroy quits it only for the primary instance.
     */
    protected MyUnityPlayer mUnityPlayer;
    /**
     * Static, so it outlives the activity that set it and is shared by every instance in the
     * process. It is set only while null and never cleared in this class. getApkVersion,
     * isAvailablePackage, OpenWebview, getAppIcon, reportData and restartApplication act through
     * it rather than through this, so they keep using the first activity even when called on
     * another one.
     */
    public static UnityPlayerActivityJJ mAppActivity;
    /**
     * Log tag for most messages here; the cutout listener logs under its own tag, and some methods
     * print to standard output instead.
     */
    protected String TAG = "UnityTag";
    /**
     * Fixed callback slots, one per pending request kind: 0 login (every login and register
     * variant), 1 exit, 2 logout, 3 pay, 4 time-limit notify, 5 login-limit notify. Slots 0 to 3
     * are one-shot: the SDK listener answers the stored target once and then blanks the slot.
     * Slots 4 and 5 are kept and reused for every notification. A new request of the same kind
     * overwrites a pending one, so only the latest caller is answered. Changing the array size or
     * an index means changing every listener in initSdk and the anti-addiction listener too.
     */
    protected String[] aGeneralLuaName = new String[6];
    /**
     * Parallel to aGeneralLuaName and aGeneralCbKey: index i of all three arrays together names
     * one reply target. The login, exit and logout listeners treat a slot as set only when all
     * three parts are non-empty. Entries start as null, not empty, and those checks cover both
     * cases.
     */
    protected String[] aGeneralMethodName = new String[6];
    protected String[] aGeneralCbKey = new String[6];
    /**
     * Reply target for the mobile-data settings screen, stored by setDataNetworkState and read in
     * onActivityResult for request 1001. forceSendRequestByMobileData uses the same request code
     * without storing a target, so its return is answered with whatever these fields last held,
     * which is empty strings if nothing was ever stored.
     */
    protected String mDataLuaName = "";
    protected String mDataMethodName = "";
    protected String mDataCBKey = "";
    /**
     * Maps a bind name to a reply target. registPermanentCallBack and OpenWebview write to it;
     * invokePermanentCallBack and onActivityResult read from it. Each name holds one target, so
     * binding a name again replaces the earlier target. The map belongs to each instance, unlike
     * mAppActivity.
     */
    private HashMap<String, PermanentCallBack> mPermanentCallBackMap = new HashMap<>();
    /**
     * Event name waiting for the SDK's onInitSdk signal; the empty string means none is waiting.
     * checkPermissions writes it, and onInitSdk answers it and clears it.
     */
    private String mCheckPermissionEventName = "";
    /**
     * Timer whose single background thread runs the fullscreen retries scheduled from
     * onWindowFocusChanged. The reference becomes null after the 20th tick and the timer is
     * cancelled in onDestroy. Every read and write of the reference holds this activity's monitor.
     */
    private Timer mTimer = new Timer();
    /**
     * Total ticks across all tasks scheduled on mTimer; it is never reset and changes only on the
     * timer's thread. Example: two focus changes in quick succession schedule two tasks, each
     * adding one every 100 ms, so 20 is reached after about one second instead of two.
     */
    private int mTimerIndex = 0;
    /**
     * Time in ms before which the next progress event is dropped. onUpdateProgress and the OBB
     * download progress share this field.
     */
    private long preSyncTime = 0;
    private long sdkSyncTime = 0;
    /**
     * Set once the SDK signals onInitSdk; it decides whether checkPermissions answers now or
     * waits.
     */
    private boolean sdkPreInit = false;
    /**
     * Emulator result of the last CheckModel call; false until CheckModel runs. getModelDev reads
     * modelData, not this flag.
     */
    private boolean modelDev = false;
    /**
     * JSON text built by CheckModel and returned unchanged by getModelDev.
     */
    private String modelData = "";

    /**
     * what codes for handler: MARGIN_SIZE replies with the margins and OPEN_FULL_SCREEN reapplies
     * the fullscreen flags. The handler ignores any other value.
     */
    private final int MARGIN_SIZE = 1;
    private final int OPEN_FULL_SCREEN = 2;
    /**
     * Unity-side target (script, method, callback key) bound to a name in mPermanentCallBackMap.
     * It fires on every matching event until it is replaced or removed.
     */
    protected class PermanentCallBack {
        protected String mLuaName = "";
        protected String mMethodName = "";
        protected String mCBKey = "";

        /**
         * Keeps the three parts as given, including null or empty values; nothing is checked when
         * a target is bound.
         */
        PermanentCallBack(String luaName, String methodName, String cbKey) {
            mLuaName = luaName;
            mMethodName = methodName;
            mCBKey = cbKey;
        }
    }

    /**
     * Request code for the data roaming settings screen, used by setDataNetworkState and
     * forceSendRequestByMobileData. When that screen returns, onActivityResult answers the mData
     * target with "0" if mobile data now reads as on and "1" if it does not.
     */
    private final int RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS = 1001;
    /**
     * Request code for the SDK pay web activity that OpenWebview starts. Any result under this
     * code fires the OpenWebview binding once with "Close" and then removes the binding.
     */
    private final int OPEN_WEB_VIEW_FOR_PAY = 600000;
    /**
     * Names reported as present by isExistMethodName, when this class also has a public method
     * of that name.
     */
    private final String[] validMethods = {
            "getMarginSize",
            "doRegistVisitor",
            "doWXLogin",
            "doQQLogin",
            "getQQUserInfo",
            "doPromoteByWX",
            "bindIDCard",
            "setAntiAddictGameStatus",
            "registTimeLimitNotify",
            "registLoginLimitNotify",
            "getReportBatchID",
            "reportProduct",
            "refreshToken",
            "getAccessToken",
            "sendSMS",
            "doLoginMobile",
            "doPromoteByMobile",
            "doLoginUsername",
            "doRegistAccount",
            "doUpdatePassword",
            "doResetPassword",
            "doLoginOtherSDK",
            "doLogout",
            "changeAccount",
            "login",
            "exit",
            "logout",
            "getAccountInfo",
            "setDebugMode",
            "getChannelNo",
            "getChannelNoEa",
            "getChannelName",
            "getChannelType",
            "getChannelTypeEa",
            "getPayWay",
            "getGoodsList",
            "doLoginLocal",
            "getAccountInfos",
            "getWifiName",
            "getNetworkType",
            "getDeviceIdentifier",
            "getDeviceIMEI",
            "getDeviceModel",
            "getOpenIP",
            "appVersionCodeLua",
            "appVersionCode",
            "getApkVersion",
            "installApk",
            "isAvailablePackage",
            "reportGdt",
            "reportGdt_Start",
            "reportGdt_Regist",
            "reportGdt_Purchase",
            "isExistMethodName",
            "reportKS_Start",
            "reportKS_Regist",
            "reportKS_Purchase",
            "reportKS_NextDay",
            "reportKS_WeekStay",
            "reportRG_Register",
            "reportRG_Purchase",
            "reportRG",
            "reportRG_SetUniqueId",
            "getAdvertCode",
            "getUserOrigin",
            "getOaid",
            "doLoginQuick",
            "isDataAvailableLua",
            "setDataNetworkState",
            "reportBaiDu_Regist",
            "reportBaiDu_Purchase",
            "reportBaiDu_Action",
            "reportData",
            "getOpenInstallData",
            "getOpenInstallWake",
            "reportGism_Regist",
            "reportGism_Purchase",
            "reportGism_Action",
            "reportGism_LaunchApp",
            "reportGism_ExitApp",
            "reportIQIYI_Regist",
            "reportIQIYI_Purchase",
            "reportIQIYI_Action",
            "doLogin3rd",
            "requestPermission",
            "requestPermissionByString",
            "registSDKInitNotify",
            "onLaunchApp",
            "onRegister",
            "onLogin",
            "onPurchase",
            "getBusinessTicket",
            "cancellation",
            "OpenWebview",
            "getIsHaveGetPermissionInt",
            "reportTracking_Regist",
            "reportTracking_Login",
            "reportTracking_Pay",
            "reportTracking_Order",
            "reportTracking_Event",
            "reportTracking_EventParam",
            "reportTracking_AdClick",
            "reportTracking_Duration",
            "reportTracking_PageDuration",
            "reportTracking_ExitSdk",
            "getModelDev",
            "CheckModel",
            "WXShare",
            "reportGdtOnQuestFinish",
            "reportRGOnEventQuest",
            "getOriginalPackageCode",
            "closeAccountWithUserInfo",
    };
    /**
     * Main-thread handler. The no-argument Handler binds to the looper of the thread that builds
     * the activity. Calls that arrive on other threads, such as getMarginSize and the focus timer,
     * post here so the window and decor-view work runs on the UI thread. The what values are
     * MARGIN_SIZE (reply with the margins as JSON) and OPEN_FULL_SCREEN.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Runs on the main looper. For MARGIN_SIZE, msg.obj must be the Bundle that getMarginSize
        // builds, holding LuaName, MethodName and CbKey; a message with that what code and any
        // other obj would fail the cast here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MARGIN_SIZE) {
                Bundle bundle = (Bundle) msg.obj;
                String LuaName = bundle.getString("LuaName");
                String MethodName = bundle.getString("MethodName");
                String CbKey = bundle.getString("CbKey");
                // Stays empty when building the JSON throws; the reply below still goes out, with
                // code 0 and an empty result.
                String jsonData = "";
                try {
                    // Both margins still at zero means no cutout has been measured yet.
                    // openFullScreenMode then installs the insets listener, but the listener only
                    // fills the margins when insets are next applied. So the values sent below are
                    // whatever is stored now, and the first call can report all zeros.
                    if (screenTopMargin == 0 && screenLeftMargin == 0) {
                        openFullScreenMode();
                    }
                    // Example: on a device whose cutout safe insets are 80 at the top and 0
                    // elsewhere, once the insets listener has run, the Result is
                    // {"screenTopMargin":80,"screenBottomMargin":0,"screenLeftMargin":0,"screenRightMargin":0}.
                    JSONObject data = new JSONObject();
                    data.put("screenTopMargin", screenTopMargin);
                    data.put("screenBottomMargin", screenBottomMargin);
                    data.put("screenLeftMargin", screenLeftMargin);
                    data.put("screenRightMargin", screenRightMargin);
                    jsonData = data.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "getMarginSize: jsonData"+jsonData);
                // The reply code is always 0, so the code alone does not show whether margins were
                // measured.
                CallCSharpFunc(LuaName,MethodName,CbKey, 0, jsonData);
            } else if (msg.what == OPEN_FULL_SCREEN) {
                // Sent every 100 ms by the focus timer tasks. Each pass reinstalls the insets
                // listener and ORs the fullscreen flags in again.
                openFullScreenMode();
            }
        }
    };
    /**
     * Nothing is set up here; the window, intent and player are ready only from onCreate on.
     */
    public UnityPlayerActivityJJ() {

    }

    /**
     * Resets the configuration to defaults on every call, so fontScale is always 1 and system
     * settings such as font size do not change what the app's resources resolve to. This runs for
     * every resource lookup, not just once.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // updateUnityCommandLineArguments is the hook for rewriting the "unity" extra. Its result
        // is put back on the intent before the player view is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // Written back before the player is constructed, so any later reader of the "unity" extra
        // gets the rewritten value.
        getIntent().putExtra("unity", cmdLine);

        // Runs before the player view exists. It returns at once when the agreement asset is
        // missing or the agreement was accepted earlier; otherwise it opens the dialog, and
        // onCreate continues once the call returns.
        initPermission();

        mUnityPlayer = new MyUnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus on the player view lets it receive key input; the key overrides below also pass
        // events to it directly.
        mUnityPlayer.requestFocus();

        // The first instance becomes the process-wide mAppActivity and stays so. A second launch
        // creates a second activity; it only passes its intent to the SDK and finishes, so initSdk
        // and its listener registration run once per process. initPermission and the player view
        // have already run for the duplicate by this point, because they come earlier in this
        // method.
        if(mAppActivity == null){
            mAppActivity = this;
        }

        // mAppActivity was set just above if it was null, so it is never null here; the test only
        // tells the first instance apart from a later one.
        if (mAppActivity != null && !mAppActivity.equals(this)) {
            ZSOpenCore.getInstance().onNewIntent(UnityPlayerActivityJJ.this, getIntent());
            Log.d(TAG, "重复拉起");
            finish();
            return;
        }else{
            Log.d(TAG, "initSdk==========");
            initSdk();
        }

        // On API 28 and above the window starts hidden. It is shown again by openFullScreenMode
        // once system UI flags are already set, or by the focus timer after its 20th tick. This
        // keeps the screen from showing before the cutout and fullscreen flags take effect.
        if (Build.VERSION.SDK_INT >= 28) {
            setVisible(false);
        }
        // Reached only by the primary instance, because a duplicate has already returned.
        MyUtils.StartPowerSaverIntent(this);

    }
    /**
     * Only a status text goes back through the callback. The device data is stored in modelData
     * and read later through getModelDev. The emulator branch adds the name, brand and model
     * fields, and isModelDev is 1 there and 0 otherwise.
     */
    public void CheckModel(String LuaName, String MethodName, String CbKey)
    {
        // isEmulator chooses the branch. Afterwards modelData holds the fuller JSON on an emulator
        // and {"isModelDev":0} on a device.
        modelDev = EmutorUtils.isEmulator(this);
        Log.d(TAG, "CheckModel:  = [" + modelDev+"]");
        if(modelDev){
            String name = EmutorUtils.checkFeaturesByHardware(this);
            String brand = EmutorUtils.getPhoneBrand();
            String phone = EmutorUtils.getPhoneModel();
            try {
                JSONObject data = new JSONObject();
                data.put("name", name);
                data.put("brand", brand);
                data.put("model", phone);
                data.put("isModelDev", 1);
                // modelData changes only once the JSON is complete. If a put throws, the previous
                // value stays, and the caller gets code 1 with the exception message appended to a
                // fixed text.
                modelData = data.toString();
                Log.d(TAG, "CheckModel:  data= [" + modelData+"]");
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "获取成功这是模拟器");
            } catch (Exception e) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 1, "获取失败：" + e.getMessage());
                e.printStackTrace();
            }
        }else{
            try {
                JSONObject data = new JSONObject();
                data.put("isModelDev",0);
                modelData = data.toString();
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "获取成功这是手机");
            } catch (Exception e) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 1, "获取失败：" + e.getMessage());
                e.printStackTrace();
            }

        }

    }
    /**
     * Registers the update, exit, login, pay, logout and switch listeners on the SDK singleton,
     * then starts init with initListener. It is called once per process, from the primary
     * instance's onCreate. Each listener answers a one-shot slot, a permanent binding, or both, as
     * described at each one.
     */
    private void initSdk() {


        // Init success is also when the app-start events for gdtaction and turboagent are
        // reported. Each of those checks its own plugin support.
        IZSListener initListener = new IZSListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "initSdk onSuccess() called");
                // Init results go only to the permanent InitSDKCallBack binding. If nothing is
                // bound under that name, the result is only logged, so a binding made after init
                // finishes never receives it.
                invokePermanentCallBack("InitSDKCallBack", 0, "success");

                reportGdt_Start();

                reportKS_Start();
            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "initSdk onInitFailed() called with: code = [" + code + "]");
                // Failure sends the SDK's code with the text "failed"; the start reports that
                // follow a success are not sent in this case.
                invokePermanentCallBack("InitSDKCallBack", code, "failed");
            }
        };

        // Each update event goes out twice: to the permanent binding of the same name, if there is
        // one, and as a pure event named after the method. Example: onCheckUpdateResult(true)
        // sends Code 0 and Result "true" by both routes.
        ZSOpenCore.getInstance().setUpdateListener(new IZSUpdateListener() {
            @Override
            public void onCheckUpdateResult(boolean result) {
                String methodName = "onCheckUpdateResult";
                String data = Boolean.toString(result);
                Log.d(TAG, "onCheckUpdateResult() called");
                invokePermanentCallBack(methodName, 0, data);
                CallPureCSharpFunc(methodName, 0, data);
            }

            @Override
            public void onStartUpdating(int wantedVersion) {
                String methodName = "onStartUpdating";
                // The wanted version is sent as decimal text, e.g. 12 becomes "12".
                String data = Integer.toString(wantedVersion);
                Log.d(TAG, "onStartUpdating() called " + data);
                invokePermanentCallBack(methodName, 0, data);
                CallPureCSharpFunc(methodName, 0, data);
            }

            @Override
            public void onUpdateCompleted() {
                String methodName = "onUpdateCompleted";
                String data = "complete";
                Log.d(TAG, "onUpdateCompleted() called");
                invokePermanentCallBack(methodName, 0, data);
                CallPureCSharpFunc(methodName, 0, data);
            }

            // Forwards at most one progress event per 100 ms. Example: an event at t=1000 passes
            // and sets preSyncTime to 1100; an event at 1050 is dropped; an event at 1101 passes
            // and moves preSyncTime to 1201. preSyncTime is also used by the OBB download progress
            // in downloadObb, so progress from either source can hold back the other.
            @Override
            public void onUpdateProgress(int i) {
                long syncTime = System.currentTimeMillis();
                if (syncTime > preSyncTime) {
                    preSyncTime = syncTime + 100;
                }else{
                    return;
                }
                Log.d(TAG, "onUpdateProgress() called with: i = [" + i + "]");
                String methodName = "onUpdateProgress";
                String data = Integer.toString(i);
                invokePermanentCallBack(methodName, 0, data);
                CallPureCSharpFunc(methodName, 0, data);
            }

            @Override
            public void onUpdateFailed(int errorCode) {
                Log.d(TAG, "onUpdateFailed() called with: i = [" + errorCode + "]");
                String methodName = "onUpdateFailed";
                String data = Integer.toString(errorCode);
                // Here the error code is both the reply code and the result text; e.g. error 3 is
                // sent as Code 3 and Result "3".
                invokePermanentCallBack(methodName, errorCode, data);
                CallPureCSharpFunc(methodName, errorCode, data);
            }


            // The SDK calls this before full init completes. It sets sdkPreInit so later
            // checkPermissions calls answer at once. It also answers the one event that
            // checkPermissions parked while waiting, then clears it so that event is answered only
            // once.
            @Override
            public void onInitSdk() {
                Log.d(TAG, "onInitSdk() called");
                sdkPreInit = true;
                if (!mCheckPermissionEventName.equals("")) {
                    CallPureCSharpFunc(mCheckPermissionEventName, 0, "0");
                    mCheckPermissionEventName = "";
                }

            }
        });

        // Slot 1 holds a target only when doExit found the exit dialog supported. Otherwise doExit
        // has already answered, and these results reach only the permanent ExitCallBack.
        ZSOpenCore.getInstance().setExitCallBack(new IZSListener() {

            @Override
            public void onSuccess() {
                // Slot 1 is answered only when all three parts are set; then it is blanked so a
                // second exit result does not reach the same caller again. The permanent
                // ExitCallBack below fires either way.
                if (aGeneralLuaName[1] == null || aGeneralLuaName[1].equals("")
                        || aGeneralMethodName[1] == null || aGeneralMethodName[1].equals("")
                        || aGeneralCbKey[1] == null || aGeneralCbKey[1].equals(""))
                {
                    Log.d(TAG, "temporary Exit not callback");
                }else{
                    CallCSharpFunc(aGeneralLuaName[1], aGeneralMethodName[1], aGeneralCbKey[1], 0, "success");
                    aGeneralLuaName[1] = "";
                    aGeneralMethodName[1] = "";
                    aGeneralCbKey[1] = "";

                }
                invokePermanentCallBack("ExitCallBack", 0, "success");
            }


            @Override
            public void onFailed(int code) {
                // Same rule as on success: a complete slot 1 is answered with the SDK code and
                // "failed", then blanked, and ExitCallBack fires either way.
                if (aGeneralLuaName[1] == null || aGeneralLuaName[1].equals("")
                        || aGeneralMethodName[1] == null || aGeneralMethodName[1].equals("")
                        || aGeneralCbKey[1] == null || aGeneralCbKey[1].equals(""))
                {
                    Log.d(TAG, "temporary Exit not callback");
                }else{
                    CallCSharpFunc(aGeneralLuaName[1], aGeneralMethodName[1], aGeneralCbKey[1], code, "failed");
                    aGeneralLuaName[1] = "";
                    aGeneralMethodName[1] = "";
                    aGeneralCbKey[1] = "";
                }
                invokePermanentCallBack("ExitCallBack", code, "failed");

            }
        });

        // Answers slot 0, which the login and register entry points below fill before they call
        // doLogin, and then the permanent LoginCallBack. Example: login fills slot 0 with L, M, K;
        // a success message {"token":"t1"} then sends Code 0 and Result "t1" to L, M, K, blanks
        // the slot, and sends the same reply to LoginCallBack if it is bound.
        ZSOpenCore.getInstance().setLoginCallBack(new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // The success message is JSON; only its "token" value is passed on. If parsing
                    // fails, neither the one-shot slot nor LoginCallBack is answered.
                    JSONObject data = new JSONObject(msg);
                    // String.valueOf turns a JSON null into the text "null", which is then
                    // forwarded as the token; a missing token key throws and ends in the catch.
                    String token = String.valueOf(data.get("token"));
                    Log.d(TAG, "=================login ok");
                    if (aGeneralLuaName[0] == null || aGeneralLuaName[0].equals("")
                            || aGeneralMethodName[0] == null || aGeneralMethodName[0].equals("")
                            || aGeneralCbKey[0] == null || aGeneralCbKey[0].equals(""))
                    {
                        Log.d(TAG, "temporary Login not callback");
                    }else{
                        CallCSharpFunc(aGeneralLuaName[0], aGeneralMethodName[0], aGeneralCbKey[0], 0, token);
                        aGeneralLuaName[0] = "";
                        aGeneralMethodName[0] = "";
                        aGeneralCbKey[0] = "";
                    }
                    invokePermanentCallBack("LoginCallBack", 0, token);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code) {
                // Failure needs no parsing, so a complete slot 0 and LoginCallBack both get the
                // SDK code with "failed".
                if (aGeneralLuaName[0] == null || aGeneralLuaName[0].equals("")
                        || aGeneralMethodName[0] == null || aGeneralMethodName[0].equals("")
                        || aGeneralCbKey[0] == null || aGeneralCbKey[0].equals(""))
                {
                    Log.d(TAG, "temporary Login not callback");
                }else{
                    CallCSharpFunc(aGeneralLuaName[0], aGeneralMethodName[0], aGeneralCbKey[0], code, "failed");
                    aGeneralLuaName[0] = "";
                    aGeneralMethodName[0] = "";
                    aGeneralCbKey[0] = "";
                }
                invokePermanentCallBack("LoginCallBack", code, "failed");
            }
        });



        // Pay results reach only slot 3, which doPay fills; no permanent binding name is used for
        // them.
        ZSOpenCore.getInstance().setPayCallBack(new IZSListener() {

            @Override
            public void onSuccess() {
                // Unlike the other one-shot slots, slot 3 is answered with no emptiness check, and
                // then blanked.
                CallCSharpFunc(aGeneralLuaName[3], aGeneralMethodName[3], aGeneralCbKey[3],0, "success");
                aGeneralLuaName[3] = "";
                aGeneralMethodName[3] = "";
                aGeneralCbKey[3] = "";
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(aGeneralLuaName[3], aGeneralMethodName[3], aGeneralCbKey[3], code, "failed");
                aGeneralLuaName[3] = "";
                aGeneralMethodName[3] = "";
                aGeneralCbKey[3] = "";
            }
        });

        // Slot 2 is filled by both logout and doLogout. A later call replaces an earlier pending
        // one, and LogoutCallBack fires on every result.
        ZSOpenCore.getInstance().setLogoutCallBack(new IZSListener() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "onLogoutSuccess() called with: msg = ");
                if (aGeneralLuaName[2] == null || aGeneralLuaName[2].equals("")
                        || aGeneralMethodName[2] == null || aGeneralMethodName[2].equals("")
                        || aGeneralCbKey[2] == null || aGeneralCbKey[2].equals(""))
                {
                    Log.d(TAG, "temporary Logout not callback");
                }else{
                    CallCSharpFunc(aGeneralLuaName[2], aGeneralMethodName[2], aGeneralCbKey[2], 0, "success");
                    aGeneralLuaName[2] = "";
                    aGeneralMethodName[2] = "";
                    aGeneralCbKey[2] = "";
                }
                invokePermanentCallBack("LogoutCallBack", 0, "success");
            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "onLogoutFail() called with: code = [" + code + "]");
                if (aGeneralLuaName[2] == null || aGeneralLuaName[2].equals("")
                        || aGeneralMethodName[2] == null || aGeneralMethodName[2].equals("")
                        || aGeneralCbKey[2] == null || aGeneralCbKey[2].equals(""))
                {
                    Log.d(TAG, "temporary Logout not callback");
                }else{
                    CallCSharpFunc(aGeneralLuaName[2], aGeneralMethodName[2], aGeneralCbKey[2], code, "failed");
                    aGeneralLuaName[2] = "";
                    aGeneralMethodName[2] = "";
                    aGeneralCbKey[2] = "";
                }
                invokePermanentCallBack("LogoutCallBack", code, "failed");
            }
        });

        // No slot is involved: switch results go only to the permanent SwitchCallBack, and a
        // success passes the SDK's message through unchanged.
        ZSOpenCore.getInstance().setSwitchCallBack(new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSwitchSuccess() called with: s = ");
                invokePermanentCallBack("SwitchCallBack", 0, msg);
            }

            @Override
            public void onFailed(int code) {
                // Code 2050033 is reported with the text "cancel". Every other failure code is
                // reported as "failed".
                if(code == 2050033){
                    Log.d(TAG, "onSwitchFail() called with: i = [" + code + "]");
                    invokePermanentCallBack("SwitchCallBack", 2050033, "cancel");
                }else{
                    Log.d(TAG, "onSwitchFail() called with: i = [" + code + "]");
                    invokePermanentCallBack("SwitchCallBack", code, "failed");
                }
            }
        });

        // All SDK listeners above are registered before initOpenCore, so results that arrive
        // during init reach them. Init is passed mAppActivity, which onCreate has just set to this
        // instance.
        ZSOpenCore.getInstance().initOpenCore(mAppActivity, initListener);
    }

    /**
     * Shows a toast and, when mobile data reads as off, opens the roaming settings screen under
     * request 1001. When it reads as on, only the toast appears and nothing is sent to Unity.
     */
    private void forceSendRequestByMobileData() {
        if (!isDataAvailable()) {
            Toast.makeText(this, "当前移动网络不可用， 将跳转到设置界面", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            startActivityForResult(intent, RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS);
        } else {
            Toast.makeText(this, "当前移动网络可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static helper, so isDataAvailable can get the connectivity service from any context.
     */
    public static ConnectivityManager getConnectivityManager(Context context)
    {
        return (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
    }

    /**
     * Reads the state synchronously and replies on the calling thread before returning.
     */
    public void isDataAvailableLua(String LuaName, String MethodName, String CbKey) {
        // The flag is reversed: "0" means mobile data is available and "1" means it is not. The
        // code is always 0.
        String flag = isDataAvailable() ? "0" : "1";
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, flag);
    }

    /**
     * Reads mobile-data state through reflection on ConnectivityManager.getMobileDataEnabled. Any
     * failure, including a missing method, gives false.
     */
    public boolean isDataAvailable() {
        boolean isEnable = false;
        try {
            Class<?> cMgrCls = Class.forName("android.net.ConnectivityManager");
            // getDeclaredMethod finds the getter even when it is not public, and setAccessible
            // allows calling it; the cast to boolean unboxes the returned value.
            Method method = cMgrCls.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isEnable = (boolean) method.invoke(getConnectivityManager(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * The callback target is kept in the mData fields. It is answered from onActivityResult with
     * request code 1001, using the same reversed "0"/"1" flag as isDataAvailableLua.
     */
    public void setDataNetworkState(String LuaName, String MethodName, String CbKey) {
        mDataLuaName = LuaName;
        mDataMethodName = MethodName;
        mDataCBKey = CbKey;
        // Only opens the settings screen; the state is read again when the screen returns to
        // onActivityResult.
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        startActivityForResult(intent, RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS);
    }

    /**
     * Cutout safe insets in pixels, filled by the insets listener from getScreenMargin. They stay
     * 0 until a cutout with bounding rects is seen.
     */
    static int screenTopMargin = 0;
    static int screenBottomMargin = 0;
    static int screenLeftMargin = 0;
    static int screenRightMargin = 0;

    /**
     * Requests short-edge cutout layout and fullscreen flags on API 28 and above. Below API 28 it
     * does nothing.
     */
    public void openFullScreenMode() {
        // Each call sets a fresh insets listener on the decor view, replacing the one from the
        // previous call, so the frequent timer passes leave one listener in place.
        getScreenMargin();

        if (Build.VERSION.SDK_INT >= 28) {
            // Short-edge mode lets the window extend into a cutout on the short edges of the
            // screen.
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
            Log.d(TAG,"openFullScreenMode: systemUiVisibility"+uiOptions);
            // Non-zero flags mean an earlier pass already applied fullscreen, so the window hidden
            // in onCreate can be shown now. The first pass, with no flags yet, leaves it hidden.
            if(uiOptions != 0){
                setVisible(true);
            }
            // The flags are ORed onto the current visibility so flags set elsewhere are kept.
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            // The system can clear these flags, for instance when the bars are swiped in; the
            // focus timer and each focus change apply them again.
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
    /**
     * Installs the insets listener on the decor view and returns at once; margins update only when
     * the system next applies insets. They are written only when a cutout with at least one
     * bounding rect is present. Otherwise they keep their previous values, zero at start. The
     * margins are static, so they are shared by every instance of this activity.
     */
    public void getScreenMargin(){
        if (Build.VERSION.SDK_INT >= 28) {
            // Returns the same insets it receives; it only records values and does not change
            // them.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, final WindowInsets insets) {
                    Log.e("notch", "onApplyWindowInsets");
                    if (insets == null)
                        return insets;

                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        Log.e("notch", "cutout==null, is not notch screen");
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects.size() == 0) {
                            Log.e("notch", "rects==null || rects.size()==0, is not notch screen");
                        } else {
                            Log.e("notch", "rect size:" + rects.size());

                            // The loop only logs each rect; the stored values come from the
                            // cutout's safe insets, which are read once after the loop.
                            for (Rect rect : rects) {
                                Log.e("notch", "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop()
                                        + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom()
                                        + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft()
                                        + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight()
                                        + ", cutout.rects:" + rect);
                            }
                            screenTopMargin = cutout.getSafeInsetTop();
                            screenBottomMargin = cutout.getSafeInsetBottom();
                            screenLeftMargin = cutout.getSafeInsetLeft();
                            screenRightMargin = cutout.getSafeInsetRight();
                        }
                    }

                    return insets;
                }
            });
        }
    }
    /**
     * Callable from any thread. The reply is built on the main thread by the handler, which reads
     * the margins as they stand at that moment.
     */
    public void getMarginSize(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG,"getMarginSize() called with: LuaName = [" + LuaName + "], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"]");
        try {
            Message message = new Message();
            message.what = MARGIN_SIZE;
            Bundle bundle = new Bundle();
            bundle.putString("LuaName",LuaName);
            bundle.putString("MethodName",MethodName);
            bundle.putString("CbKey",CbKey);
            message.obj = bundle;
            // sendMessage only queues the work, so this method returns before the reply is built;
            // the handler runs it on the main thread later.
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return this intent, before it goes to the player
        // and the SDK.
        setIntent(intent);
        // The player gets the intent before the SDK, and getIntent already returns it for both.
        mUnityPlayer.newIntent(intent);
        ZSOpenCore.getInstance().onNewIntent(UnityPlayerActivityJJ.this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The SDK sees every activity result first, including request codes this class also
        // handles.
        ZSOpenCore.getInstance().onActivityResult(this, requestCode, resultCode, intent);

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS) {
            Log.d(TAG, "onActivityResult: " + (isDataAvailable() ? "当前移动网络可用" : "当前移动网络不可用"));
            // The state is read again for the reply, with "0" for on and "1" for off, and code 0
            // in both cases.
            CallCSharpFunc(mDataLuaName, mDataMethodName, mDataCBKey, 0, isDataAvailable() ? "0" : "1");
        }
        else if (requestCode == OPEN_WEB_VIEW_FOR_PAY) {
            // The web-pay callback fires once, with "Close", for any result from that activity. It
            // is then removed, so the next OpenWebview has to register its own.
            PermanentCallBack callback = mPermanentCallBackMap.get("OpenWebview");
            if (null != callback) {
                Log.d(TAG, "onActivityResult() called with: OPEN_WEB_VIEW_FOR_PAY ");
                CallCSharpFunc(callback.mLuaName, callback.mMethodName, callback.mCBKey, 0, "Close");
                mPermanentCallBackMap.remove("OpenWebview");
            }
        }
    }

    @Override protected void onDestroy ()
    {

        // The SDK is told first; the timer is then cancelled under the same monitor that the focus
        // code and the timer task use.
        ZSOpenCore.getInstance().onDestroy(this);
        synchronized (this) {
            if (mTimer != null)
                mTimer.cancel();
        }

        // Only the primary instance quits the player; a finished duplicate does not stop the
        // player of the first instance.
        if (mAppActivity.equals( this )){
            try {
                mUnityPlayer.quit();
            } catch(Exception e) {
                Log.d(TAG, "mUnityPlayer.quit退出失败:"+e.getMessage());
            }
        }
        super.onDestroy();
    }


    /**
     * Pause and resume run in the same order: super first, then the player, then the SDK.
     */
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();

        ZSOpenCore.getInstance().onPause(this);
    }
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();

        ZSOpenCore.getInstance().onResume(this);
    }

    /**
     * Start, restart and stop go only to the SDK; the player follows pause and resume instead.
     */
    @Override protected void onStart() {

        super.onStart();
        ZSOpenCore.getInstance().onStart(this);
    }

    @Override protected void onRestart() {

        super.onRestart();
        ZSOpenCore.getInstance().onRestart(this);
    }

    @Override protected void onStop() {
        super.onStop();
        ZSOpenCore.getInstance().onStop(this);
    }

    /**
     * Low memory goes only to the player; the SDK is not told.
     */
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();

    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running-memory level is passed on; other trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }


    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passed straight to the player; the SDK is not told.
        mUnityPlayer.configurationChanged(newConfig);
    }


    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.d(TAG,"【onWindowFocusChanged】切换屏幕焦点");
        super.onWindowFocusChanged(hasFocus);
        // The player learns of the focus change before any fullscreen retry is scheduled.
        mUnityPlayer.windowFocusChanged(hasFocus);
        if(Build.VERSION.SDK_INT >= 28) {
            // While the timer lives, each focus change schedules another task that posts
            // OPEN_FULL_SCREEN every 100 ms. The task runs on the Timer thread, so window work
            // goes through the main thread. mTimerIndex is shared by every scheduled task
            // and never reset. After 20 ticks in total, about 2 s for a single task, the timer is
            // cancelled and set to null, and the window is made visible. Focus changes after that
            // schedule nothing.
            final TimerTask timerTask = new TimerTask() {
                public void run() {
                    try {
                        handler.sendEmptyMessage(OPEN_FULL_SCREEN);
                        mTimerIndex++;
                        Log.d(TAG, "run: mTimerIndex: " + mTimerIndex);
                        if (mTimerIndex >= 20) {
                            synchronized (UnityPlayerActivityJJ.this) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            runOnUiThread(new Runnable() { public void run() { setVisible(true); } });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Once the timer has been cancelled and set to null, this check keeps later focus
            // changes from scheduling on it. The lock keeps the check and the schedule together.
            synchronized (this) {
                if (mTimer != null)
                    mTimer.schedule(timerTask, 0, 100);
            }
        }

    }


    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE key events do not reach onKeyDown or onKeyUp, so they are handed to the
        // player here; all other key events take the normal path.
        if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }


    /**
     * Each input override returns the player's own result and never calls super, so default
     * activity handling, such as finishing on the back key, does not run here.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)              { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)      { return mUnityPlayer.injectEvent(event); }

    public void requestPermission(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "requestPermission() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // The SDK request is started on the UI thread. Results are forwarded only when the request
        // code is 10891; other codes are ignored here. The result is a JSON array of the
        // permission names the SDK passes, with code 0 when granted and 1 when denied.
        mUnityPlayer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This overload passes no permission list, so the SDK decides which permissions
                // are requested; the listener answers this caller directly.
                ZSOpenCore.getInstance().requestPermission(new IZSPermissionListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, String... permissions) {
                        Log.d(TAG, "onPermissionsGranted() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "]");
                        if(requestCode == ZSOpenCore.PERMISSION_REQUEST_CODE){
                            JsonArray info = new JsonArray();
                            // The names are copied as given; an empty list gives the text "[]".
                            for (int i=0;i<permissions.length;i++) {
                                info.add(permissions[i]);
                            }
                            Log.d(TAG, "requestPermission() called onPermissionsGranted with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" +info.toString() + "]");
                            CallCSharpFunc(LuaName,MethodName,CbKey,0,info.toString());
                        }
                    }
                    @Override
                    public void onPermissionsDenied(int requestCode, String... permissions) {
                        Log.d(TAG, "onPermissionsDenied() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "]");
                        if(requestCode == ZSOpenCore.PERMISSION_REQUEST_CODE){
                            JsonArray info = new JsonArray();
                            for (int i=0;i<permissions.length;i++) {
                                info.add(permissions[i]);
                            }
                            Log.d(TAG, "requestPermission() called onPermissionsDenied with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" +info.toString() + "]");
                            CallCSharpFunc(LuaName,MethodName,CbKey,1,info.toString());
                        }
                    }
                });
            }
        });

    }
    public void requestPermissionByString(final String LuaName, final String MethodName, final String CbKey,String jsonStr) throws JSONException {
        Log.d(TAG, "requestPermissionByString() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = ["+jsonStr+"]");
        // A missing "permissions" key, or a jsonStr that is not a JSON object, throws
        // JSONException to the caller and no request starts.
        JSONObject data = new JSONObject(jsonStr);
        String permissionsStr = data.getString("permissions");
        Log.d(TAG, "[requestPermissionByString]  permissionsStr : " + permissionsStr);

        // Permissions arrive as one string joined by "&&"; e.g.
        // "android.permission.CAMERA&&android.permission.RECORD_AUDIO" becomes two entries. Unlike
        // requestPermission, this call runs on the caller's thread.
        String[] permissions = permissionsStr.split("&&");
        for (int i = 0; i < permissions.length; i++) {
            Log.d(TAG, "[requestPermissionByString]  permission : " + permissions[i]);
        }
        ZSOpenCore.getInstance().requestPermission(permissions,new IZSPermissionListener() {
            @Override
            public void onPermissionsGranted(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsGranted() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "]");
                if(requestCode == ZSOpenCore.PERMISSION_REQUEST_CODE){
                    JsonArray info = new JsonArray();
                    for (int i=0;i<permissions.length;i++) {
                        info.add(permissions[i]);
                    }
                    Log.d(TAG, "requestPermission() called onPermissionsGranted with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" +info.toString() + "]");
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,info.toString());
                }
            }
            @Override
            public void onPermissionsDenied(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsDenied() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "]");
                if(requestCode == ZSOpenCore.PERMISSION_REQUEST_CODE){
                    JsonArray info = new JsonArray();
                    for (int i=0;i<permissions.length;i++) {
                        info.add(permissions[i]);
                    }
                    Log.d(TAG, "requestPermission() called onPermissionsDenied with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" +info.toString() + "]");
                    CallCSharpFunc(LuaName,MethodName,CbKey,1,info.toString());
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the SDK's permission listeners can fire. Without this, the
        // 10891 callbacks above would not run.
        ZSOpenCore.getInstance().onRequestPermissionsResult(this,requestCode, permissions, grantResults);
    }

    /**
     * Answers "0" on code 0 at once if the SDK has pre-initialised. Otherwise it parks the event
     * name for onInitSdk. Only one name is parked: a second call before pre-init replaces the
     * first, and the first is never answered.
     */
    public void checkPermissions(String EventName, String name) {
        // name is only logged; the reply depends on sdkPreInit alone.
        Log.d(TAG, "checkPermissions() called with: EventName = [" + EventName + "], name = [" + name + "]");
        if (sdkPreInit) {
            CallPureCSharpFunc(EventName, 0, "0");
        } else {
            mCheckPermissionEventName = EventName;
        }

    }

    /**
     * Replies synchronously with code 0 and whatever comment the SDK returns; a null comment
     * leaves Result out of the JSON.
     */
    public void getAPKComment(String LuaName, String MethodName, String CbKey){
        Log.d(TAG, "getAPKComment() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        String comment = ZSOpenCore.getInstance().getAPKComment();
        Log.d(TAG, "comment: "+ comment);
        CallCSharpFunc(LuaName,MethodName,CbKey, 0, comment);
    }

    public void bindIDCard(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "bindIDCard() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        // Both keys are read with get, so a missing one throws before the SDK call. The listener
        // answers this caller directly, with no slot.
        JSONObject data = new JSONObject(jsonStr);
        String realName = String.valueOf(data.get("realName"));
        String id = String.valueOf(data.get("ID"));

        ZSOpenCore.getInstance().bindIDCard(realName,id, new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName,MethodName,CbKey, 0, "success");
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName,MethodName,CbKey, i, "failed");
            }
        });
    }

    /**
     * "1" starts the anti-addiction game state; any other value ends it. No reply is sent.
     */
    public void setAntiAddictGameStatus(String LuaName, String MethodName, String CbKey,String isStart) {
        Log.d(TAG, "setAntiAddictGameStatus() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], isStart = [" + isStart + "]");
        // isStart must not be null. The comparison is exact, so values such as "true" or " 1" end
        // the game state.
        if(isStart.equals("1")){
            ZSOpenCore.getInstance().setAntiAddictGameStart();
        }else{
            ZSOpenCore.getInstance().setAntiAddictGameEnd();
        }
    }

    public void registTimeLimitNotify(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "registFCMHandler() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // Replaces any earlier time-limit target; nothing is sent back for the registration
        // itself.
        aGeneralLuaName[4] = LuaName;
        aGeneralMethodName[4] = MethodName;
        aGeneralCbKey[4] = CbKey;
    }

    public void registLoginLimitNotify(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "registLoginLimitNotify() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[5] = LuaName;
        aGeneralMethodName[5] = MethodName;
        aGeneralCbKey[5] = CbKey;

        // The SDK anti-addiction listener, which feeds both slots 4 and 5, is installed only here.
        // registTimeLimitNotify only fills slot 4, so time-limit notices reach Unity only after
        // this has been called.
        registAntiAddictCallback();
    }

    /**
     * Slots 4 and 5 are not cleared after use; every notice goes to the most recently registered
     * target.
     */
    public void registAntiAddictCallback() {
        // Each call installs a new listener. The slot values are read when a notice arrives, not
        // when this runs, so a target changed later by registTimeLimitNotify takes effect without
        // reinstalling.
        ZSOpenCore.getInstance().setAntiAddictionCallBack(new IZSAntiAddictionListener() {
            @Override
            public void onTimeLimitNotify(String msg){
                Log.d(TAG, "onTimeLimitNotify() called with: msg = [" + msg + "]");
                CallCSharpFunc(aGeneralLuaName[4], aGeneralMethodName[4], aGeneralCbKey[4], 0, msg);
            }
            @Override
            public void onLoginLimitNotify(String msg){
                Log.d(TAG, "onLoginLimitNotify() called with: msg = [" + msg + "]");
                CallCSharpFunc(aGeneralLuaName[5], aGeneralMethodName[5], aGeneralCbKey[5], 0, msg);
            }
        });
    }

    /**
     * A second registration for the same bindMethod replaces the first; there is one target per
     * name.
     */
    public void registPermanentCallBack(String LuaName, String MethodName, String CbKey, String bindMethod) {
        // Example: binding L, M, K under "LogoutCallBack" sends every later logout result, success
        // or failure, to L, M, K, in addition to any pending slot 2 target.
        Log.d(TAG, "registPermanentCallBack() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]"+"bindMethod ="+bindMethod);
        PermanentCallBack callback = new PermanentCallBack(LuaName, MethodName, CbKey);
        mPermanentCallBackMap.put(bindMethod, callback);
    }

    /**
     * Permanent callbacks stay bound until they are replaced; unlike the slots, they are never
     * cleared after firing. Returns false and only logs when nothing is bound to that name. Names
     * used in this class: InitSDKCallBack, ExitCallBack, LoginCallBack, LogoutCallBack,
     * SwitchCallBack, OpenWebview, and the update events from onCheckUpdateResult to
     * onUpdateFailed.
     */
    public boolean invokePermanentCallBack(String BindMethod, int code, String data)
    {
        PermanentCallBack callback = mPermanentCallBackMap.get(BindMethod);
        if (callback != null) {
            Log.d(TAG, "invokePermanentCallBack() called with: bindMethod = [" + BindMethod + "], code = [" + code + "], data = [" + data + "]");
            CallCSharpFunc(callback.mLuaName, callback.mMethodName, callback.mCBKey, code, data);
            return true;
        }

        Log.d(TAG, String.format("%s not regist call back method code=%d,result=%s", BindMethod, code, data));
        return false;
    }

    /**
     * isStart "1" gives true and anything else false. The batch ID is sent back with code 0.
     */
    public void getReportBatchID(String luaName, String methodName, String cbKey, String isStart) {
        System.out.println("getReportBatchID: "+isStart);
        String batchID = ZSOpenCore.getInstance().getProductReportBatchID(isStart.equals("1"));
        Log.d(TAG, "getReportBatchID: "+batchID);
        CallCSharpFunc(luaName, methodName, cbKey, 0, batchID);
    }

    /**
     * Same batch ID lookup as getReportBatchID, answered as a pure event under EventName with code
     * 0.
     */
    public void getReportBatchID_CSharp(String EventName, String isStart) {
        Log.d(TAG, "getReportBatchID_CSharp() called with: EventName = [" + EventName+"]");
        String batchID = ZSOpenCore.getInstance().getProductReportBatchID(isStart.equals("1"));
        Log.d(TAG, "getReportBatchID: "+batchID);
        CallPureCSharpFunc(EventName, 0, batchID);
    }

    public void reportProduct(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
    }

    public void reportProduct_CSharp(final String EventName, String jsonStr) throws JSONException {
        Log.d(TAG, "reportProduct_CSharp() called with: EventName = [" + EventName + "], jsonStr = [" + jsonStr + "]");
        JSONObject data = new JSONObject(jsonStr);
        String batchID = data.getString("batchID");
        int nodeType = data.getInt("nodeType");
        int nodeState = data.getInt("nodeState");
        String errorMsg = data.getString("errorMsg");
        // Only extendField is optional (default ""). The other fields are required and throw
        // JSONException when missing.
        String extendField = data.optString("extendField", "");
        // The outcome goes to the pure event EventName: code 0 with "success", or the SDK's code
        // with "failed".
        ZSOpenCore.getInstance().reportProduct(batchID, nodeType, nodeState, errorMsg, extendField, new IZSListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "reportProduct_CSharp onSuccess() called with:");
                CallPureCSharpFunc(EventName,0, "success");
            }

            @Override
            public void onFailed(int errCode) {
                Log.d(TAG, "reportProduct_CSharp onFailure() called with: errCode = [" + errCode + "]");
                CallPureCSharpFunc(EventName,errCode,"failed");
            }
        });
    }

    public void refreshToken(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivityJJ:refreshToken()");
    }
    /**
     * The SDK's token text becomes the result with code 0; failures send the SDK's code with
     * "failed".
     */
    public void getAccessToken(final String LuaName, final String MethodName, final String CbKey) {
        System.out.println("UnityPlayerActivityJJ:getAccessToken()");
        ZSOpenCore.getInstance().getAccessToken(new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg){
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, msg);
            }
            @Override
            public void onFailed(int i){
                CallCSharpFunc(LuaName, MethodName, CbKey, i, "failed");
            }
        });
    }

    public void queryAccount(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "queryAccount() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().queryAccount(new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg){
                Log.d(TAG, "queryAccount onSuccess() called with: msg = ["+msg+"]");
                // A message of "-1" is dropped without any reply to Unity. getAccountInfo uses the
                // same SDK call but forwards every message.
                if(msg.equals("-1")){
                    return;
                }
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, msg);
            }
            @Override
            public void onFailed(int i){
                CallCSharpFunc(LuaName, MethodName, CbKey, i, "failed");
            }
        });
    }

    public void sendSMS(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "sendSMS() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        // All four keys are required: get throws JSONException for a missing one, and a JSON null
        // becomes the text "null".
        String mobile = String.valueOf(data.get("mobile"));
        String type = String.valueOf(data.get("type"));
        String smsProvider = String.valueOf(data.get("smsProvider"));
        String smsKey = String.valueOf(data.get("smsKey"));

        // "type" and "smsProvider" must be integer text such as "1"; otherwise Integer.parseInt
        // throws out of this method and the SDK is not called.
        ZSOpenCore.getInstance().sendSms(mobile,Integer.parseInt(type),Integer.parseInt(smsProvider),smsKey,new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName, MethodName, CbKey, i, "failed");
            }
        });
    }

    public void doUpdatePassword(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doUpdatePassword() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // Same required-key rule as sendSMS; the result goes straight to this caller through its
        // own listener, not through a slot.
        JSONObject data = new JSONObject(jsonStr);
        String mobile = String.valueOf(data.get("mobile"));
        String smsCode = String.valueOf(data.get("smsCode"));
        String smsKey = String.valueOf(data.get("smsKey"));
        String password = String.valueOf(data.get("password"));

        ZSOpenCore.getInstance().doUpdatePassword(mobile,smsCode,smsKey,password,new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName, MethodName, CbKey, i, "failed");
            }
        });
    }
    public void doResetPassword(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        System.out.println("UnityPlayerActivityJJ:doResetPassword()");
        // Reads the same four keys as doUpdatePassword and answers the same way; only the SDK
        // method differs.
        JSONObject data = new JSONObject(jsonStr);
        String mobile = String.valueOf(data.get("mobile"));
        String smsCode = String.valueOf(data.get("smsCode"));
        String smsKey = String.valueOf(data.get("smsKey"));
        String password = String.valueOf(data.get("password"));
        ZSOpenCore.getInstance().doResetPassword(mobile,smsCode,smsKey,password,new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName, MethodName, CbKey, i, "failed");
            }
        });
    }
    /**
     * Fills slot 2 exactly as logout does and calls the same SDK method, so the logout listener
     * answers whichever of the two ran last.
     */
    public void doLogout(String LuaName, String MethodName, String CbKey) {
        System.out.println("doLogout()");
        aGeneralLuaName[2] = LuaName;
        aGeneralMethodName[2] = MethodName;
        aGeneralCbKey[2] = CbKey;
        ZSOpenCore.getInstance().doLogout();
    }

    /**
     * Slot 0 is filled before the SDK is called, so the login listener can answer this caller. An
     * empty jsonStr sends an empty bundle. Otherwise "type" is required (getInt throws without
     * it), and each optional string is added only when non-empty. "regist" is always added and
     * defaults to false.
     */
    public void login(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "login() called with: LuaName = [" + LuaName + "], MethodName = ["+MethodName + "], CbKey = ["+CbKey+"]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        Bundle bundle = new Bundle();
        if(!"".equals(jsonStr)){
            JSONObject data = new JSONObject(jsonStr);
            int type = data.getInt("type");
            // Example: {"type":3,"account":"a","password":"p"} gives a bundle with type 3, account
            // "a", password "p" and regist false; the other optional keys are left out because
            // they are empty.
            bundle.putInt("type",type);
            String mobile = data.optString("mobile", "");
            if (!mobile.isEmpty()) {
                bundle.putString("mobile",mobile);
            }
            String account = data.optString("account", "");
            if (!account.isEmpty()) {
                bundle.putString("account",account);
            }
            String password = data.optString("password", "");
            if (!password.isEmpty()) {
                bundle.putString("password",password);
            }
            String smscode = data.optString("smscode", "");
            if (!smscode.isEmpty()) {
                bundle.putString("smscode",smscode);
            }
            String smskey = data.optString("smskey", "");
            if (!smskey.isEmpty()) {
                bundle.putString("smskey",smskey);
            }
            boolean regist = data.optBoolean("regist", false);
            bundle.putBoolean("regist",regist);
            String openid = data.optString("openid", "");
            if (!openid.isEmpty()) {
                bundle.putString("openid",openid);
            }
            String permissions = data.optString("permissions", "");
            if (!permissions.isEmpty()) {
                bundle.putString("permissions",permissions);
            }
        }

        // Slot 0 already names this caller, so the next result the login listener receives is
        // answered here.
        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void doLoginLocal(String LuaName, String MethodName, String CbKey,String jsonStr) throws JSONException {
        Log.d(TAG, "doLoginLocal() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        JSONObject data = new JSONObject(jsonStr);
        // A JSON null arrives here as the text "null", which TextUtils.isEmpty does not treat as
        // empty. A missing key throws before any login starts.
        String openId = String.valueOf(data.get("openId"));
        if(!TextUtils.isEmpty(openId)){
            Bundle bundle = new Bundle();
            bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_LOCAL);
            bundle.putString("openid",openId);
            ZSOpenCore.getInstance().doLogin(bundle);
        }else {
            Log.d(TAG, "没有已登录的历史账号");
        }
    }
    /**
     * No slot is filled and nothing is answered here directly.
     */
    public void doSwitchAccount(String LuaName, String MethodName, String CbKey){
        System.out.println("doSwitchAccount()");
        ZSOpenCore.getInstance().doSwitchAccount();
    }
    /**
     * Type 5 with the stored openid. No slot is filled, so the result reaches Unity only through
     * the permanent LoginCallBack.
     */
    public void doSwitch2Account(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doSwitch2Account() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        JSONObject data = new JSONObject(jsonStr);
        String openId = String.valueOf(data.get("openId"));
        if(!TextUtils.isEmpty(openId)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_SWITCH);
            bundle.putString("openid",openId);
            ZSOpenCore.getInstance().doLogin(bundle);
        }else {
            Log.d(TAG, "没有已登录的历史账号");
        }
    }
    /**
     * Type 1 with regist false. doRegistMobile uses the same type with regist true; the flag alone
     * separates logging in from registering.
     */
    public void doLoginMobile(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doLoginMobile() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        // mobile, smsCode and smsKey are required. The JSON keys are camel case while the bundle
        // keys are lower case, e.g. smsCode comes in and smscode goes out.
        JSONObject data = new JSONObject(jsonStr);
        String mobile = String.valueOf(data.get("mobile"));
        String smsCode = String.valueOf(data.get("smsCode"));
        String smsKey = String.valueOf(data.get("smsKey"));
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_MOBILE);
        bundle.putString("mobile",mobile);
        bundle.putString("smscode",smsCode);
        bundle.putString("smskey",smsKey);
        bundle.putBoolean("regist",false);

        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void doRegistMobile(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doRegistMobile() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        // Same keys as doLoginMobile, plus a required password that only this register path sends.
        JSONObject data = new JSONObject(jsonStr);
        String mobile = String.valueOf(data.get("mobile"));
        String smsCode = String.valueOf(data.get("smsCode"));
        String smsKey = String.valueOf(data.get("smsKey"));
        String password = String.valueOf(data.get("password"));
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_MOBILE);
        bundle.putString("password",password);
        bundle.putString("mobile",mobile);
        bundle.putString("smscode",smsCode);
        bundle.putString("smskey",smsKey);
        bundle.putBoolean("regist",true);

        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void doPromoteByMobile(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doPromoteByMobile() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        JSONObject data = new JSONObject(jsonStr);
        String mobile = String.valueOf(data.get("mobile"));
        String smsCode = String.valueOf(data.get("smsCode"));
        String smsKey = String.valueOf(data.get("smsKey"));
        String password = String.valueOf(data.get("password"));

        // This caller is answered through the listener passed here: code 0 with "success", or the
        // SDK's code with "failed".
        ZSOpenCore.getInstance().doPromoteByMobile(mobile,smsCode,smsKey,password,new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName, MethodName, CbKey, i, "failed");
            }
        });
    }

    public void doLoginUsername(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doLoginUsername() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        JSONObject data = new JSONObject(jsonStr);
        String account = String.valueOf(data.get("username"));
        String password = String.valueOf(data.get("password"));
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_ACCOUNT);
        bundle.putString("password",password);
        bundle.putString("account",account);
        bundle.putBoolean("regist",false);

        ZSOpenCore.getInstance().doLogin(bundle);
    }

    /**
     * Type 3 with regist true. doLoginUsername uses type 3 with regist false. Note that the
     * account is read from "account" here and from "username" there.
     */
    public void doRegistAccount(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doRegistAccount() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        JSONObject data = new JSONObject(jsonStr);
        String account = String.valueOf(data.get("account"));
        String password = String.valueOf(data.get("password"));
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_ACCOUNT);
        bundle.putString("password",password);
        bundle.putString("account",account);
        bundle.putBoolean("regist",true);

        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void cancellation(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "cancellation() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        // ticket is required; the SDK result goes straight back to this caller through the
        // listener.
        String ticket = String.valueOf(data.get("ticket"));

        ZSOpenCore.getInstance().cancellation(ticket, new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, "failed");
            }
        });
    }

    public void getBusinessTicket(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "getBusinessTicket() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        JSONObject data = new JSONObject(jsonStr);
        String realName = String.valueOf(data.get("realName"));
        String IdCard = String.valueOf(data.get("IdCard"));

        // The first argument is always 1; only the name and ID card come from the caller.
        ZSOpenCore.getInstance().getBusinessTicket(1,realName, IdCard,new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, msg);
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, "failed");
            }

        });
    }

    public void doRegistVisitor(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "doRegistVisitor() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        // A bundle with only the type key and no JSON input; the outcome comes through the login
        // listener and slot 0.
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_TOURIST);
        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void doWXLogin(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "doWXLogin() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        // Only the login type is sent; doQQLogin works the same way with its own type.
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_WECHAT);
        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void doQQLogin(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "doQQLogin() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_QQ);
        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void getQQUserInfo(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "getQQUserInfo() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

    }

    public void doPromoteByWX(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "doPromoteByWX() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");


        // No slot is filled; this caller is answered through the listener passed here.
        ZSOpenCore.getInstance().doPromoteByWX(new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, "failed");
            }
        });
    }

    public void doLoginQuick(String LuaName, String MethodName, String CbKey,String jsonStr) throws JSONException {
        Log.d(TAG, "doLoginQuick() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr+"]");
        JSONObject data = new JSONObject(jsonStr);
        // getString throws when openId is missing, before slot 0 is touched. A numeric JSON value
        // also reads as text, so both 0 and "0" mean no stored account.
        String openId = data.getString("openId");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;
        Bundle bundle = new Bundle();
        bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_QUICK);
        Log.d(TAG, "ZSLoginConstants.LOGIN_TYPE_KEY:type");
        Log.d(TAG, "ZSLoginConstants.LOGIN_TYPE_VALUE_QUICK:4");
        // openId "0" means no stored account, so the openid key is left out of the bundle. Any
        // other value is sent as it is.
        if(!"0".equals(openId)){
            bundle.putString("openid",openId);
        }
        ZSOpenCore.getInstance().doLogin(bundle);
    }

    public void doLogin3rd(String LuaName, String MethodName, String CbKey, String loginType) {
        Log.d(TAG, "doLogin3rd() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], loginType = [" + loginType+"]");
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        // Only on the channel named "yingyongbao" is the loginType mapped: "QQ" to type 8 and
        // "WECHAT" to type 7. Any other loginType starts no login there. On every other channel
        // the SDK gets a null bundle.
        if("yingyongbao".equals(ZSOpenCore.getInstance().getChannelName())){
            if(loginType.equals("QQ")){
                Bundle bundle = new Bundle();
                bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_QQ);
                ZSOpenCore.getInstance().doLogin(bundle);
            }else if(loginType.equals("WECHAT")){
                Bundle bundle = new Bundle();
                bundle.putInt("type",ZSLoginConstants.LOGIN_TYPE_VALUE_WECHAT);
                ZSOpenCore.getInstance().doLogin(bundle);
            }
        }else {
            ZSOpenCore.getInstance().doLogin(null);
        }
    }


    /**
     * When the SDK shows no exit dialog, the caller is answered at once with code 0 and
     * "unsupported", and slot 1 is left untouched.
     */
    public void doExit(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "doExit() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        boolean flag = ZSOpenCore.getInstance().isShowExitDialog();
        if (flag) {
            aGeneralLuaName[1] = LuaName;
            aGeneralMethodName[1] = MethodName;
            aGeneralCbKey[1] = CbKey;
            ZSOpenCore.getInstance().doExit();
        } else {
            Log.d(TAG, "渠道不支持退出弹窗");
            CallCSharpFunc(LuaName,MethodName,CbKey, 0, "unsupported");
        }
    }

    public void logout(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "logout() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[2] = LuaName;
        aGeneralMethodName[2] = MethodName;
        aGeneralCbKey[2] = CbKey;
        ZSOpenCore.getInstance().doLogout();
    }

    /**
     * Replies "0" with code 0 right after starting the query; this method does not pass back the
     * query's own outcome.
     */
    public void doQueryPurchasesThird(String luaName, String methodName, String cbKey){
        Log.d(TAG, "doQueryPurchasesThird() called with: LuaName = [" + luaName + "], MethodName = [" + methodName + "], CbKey = [" + cbKey + "]");
        ZSOpenCore.getInstance().doQueryPurchasesThird();
        CallCSharpFunc(luaName, methodName, cbKey, 0, "0");
    }

    /**
     * Slot 3 is set before parsing. If parsing throws, no payment starts and no pay result arrives
     * for this caller. Only JSONException is caught here.
     */
    public void doPay(String LuaName, String MethodName, String CbKey, String jsonStr) {
        Log.d(TAG, "doPay() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        aGeneralLuaName[3] = LuaName;
        aGeneralMethodName[3] = MethodName;
        aGeneralCbKey[3] = CbKey;
        try {
            JSONObject data = new JSONObject(jsonStr);
            Gson gson = new Gson();
            // The whole payload is mapped onto ZSPayInfo by Gson. The nested "roleinfo" object is
            // turned back into text and mapped onto ZSRoleInfo on its own, then attached. A
            // missing "roleinfo" throws before doPay.
            ZSPayInfo payInfo = gson.fromJson(jsonStr, ZSPayInfo.class);
            String roleInfoJson = String.valueOf(data.get("roleinfo"));
            ZSRoleInfo roleInfo = gson.fromJson(roleInfoJson, ZSRoleInfo.class);
            payInfo.setRoleInfo(roleInfo);

            ZSOpenCore.getInstance().doPay(payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getAccountInfo(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "getAccountInfo() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().queryAccount(new IZSOpenListenter() {

            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "getAccountInfo onSuccess() called with: msg = [" + msg + "]");
                CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);

            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "getAccountInfo onFailed() called with: code = [" + code + "]");
                CallCSharpFunc(LuaName,MethodName,CbKey,code,"failed");
            }
        });
    }

    /**
     * "1" enables debug mode; anything else disables it. The reply is always code 0.
     */
    public void setDebugMode(String LuaName, String MethodName, String CbKey, String isDebug) {
        Log.d(TAG, "UnityPlayerActivityJJ:setDebugMode()"+isDebug);
        if(isDebug.equals("1")){
            Log.d(TAG, "ZSOpenCore.getInstance().setDebugMode(true)");
            ZSOpenCore.getInstance().setDebugMode(true);
        }else{
            ZSOpenCore.getInstance().setDebugMode(false);
        }
        CallCSharpFunc(LuaName,MethodName,CbKey,0,"0");
    }

    /**
     * The channel number is the SDK's package code; getChannelNoEa and getChannelNo_CSharp return
     * the same value by other routes.
     */
    public void getChannelNo(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "UnityPlayerActivityJJ:getChannelNo()");
        String msg = ZSOpenCore.getInstance().getPackageCode();
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }
    /**
     * Returns the value directly instead of calling back; MethodName is only logged.
     * getChannelTypeEa, getDeviceIdentifier and getOpenIP follow the same pattern.
     */
    public String getChannelNoEa(String MethodName) {
        Log.d(TAG, "UnityPlayerActivityJJ:getChannelNoEa()"+MethodName);

        String msg = ZSOpenCore.getInstance().getPackageCode();
        Log.d(TAG, " msg == " +msg);
        return msg;
    }
    /**
     * Same shape as getChannelNo, but with the SDK's original package code.
     */
    public void getOriginalPackageCode(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "UnityPlayerActivityJJ:getOriginalPackageCode()");
        String msg = ZSOpenCore.getInstance().getOriginalPackageCode();
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }
    public void getChannelNo_CSharp(String EventName) {
        String msg = ZSOpenCore.getInstance().getPackageCode();
        Log.d(TAG, "getChannelNo_CSharp() called with: EventName = [" + EventName + "], msg= ["+msg+"]");
        CallPureCSharpFunc(EventName,0,msg);
    }

    /**
     * This is the same name that doLogin3rd compares with "yingyongbao".
     */
    public void getChannelName(String LuaName, String MethodName, String CbKey) {
        String msg = ZSOpenCore.getInstance().getChannelName();
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }

    /**
     * The integer channel type is sent as decimal text, e.g. 2 becomes "2".
     */
    public void getChannelType(String LuaName, String MethodName, String CbKey) {
        int type = ZSOpenCore.getInstance().getChannelType();
        Log.d(TAG, " msg == " +Integer.toString(type));
        CallCSharpFunc(LuaName,MethodName,CbKey,0,Integer.toString(type));
    }
    public int getChannelTypeEa(String MethodName) {
        Log.d(TAG, "UnityPlayerActivityJJ.getChannelTypeEa()"+MethodName);
        int type = ZSOpenCore.getInstance().getChannelType();
        Log.d(TAG, " msg == " +Integer.toString(type));
        return type;
    }

    public void getPayWay(final String LuaName, final String MethodName, final String CbKey, String jsonStr) {
        Log.d(TAG, "getPayWay() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        try {
            JSONObject data = new JSONObject(jsonStr);
            String Amount = data.getString("amount");
            // The amount is read as text and turned into BigDecimal so decimals stay exact, e.g.
            // "6.00". Text that is not a number throws NumberFormatException, which is not caught
            // here.
            BigDecimal value = new BigDecimal(Amount);
            ZSOpenCore.getInstance().getPayWay(value, new IZSOpenListenter() {
                @Override
                public void onSuccess(String msg) {
                    Log.d(TAG, "onSuccess() called with: msg = [" + msg + "]");
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
                }

                @Override
                public void onFailed(int code) {
                    Log.d(TAG, "onFailed() called with: code = [" + code + "]");
                    CallCSharpFunc(LuaName,MethodName,CbKey,code,"failed");
                }
            });
        } catch (JSONException e) {
            // Only JSON errors are caught, and the caller then gets no reply.
            e.printStackTrace();
        }
    }

    public void getGoodsList(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "getGoodsList() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        JSONObject data = new JSONObject(jsonStr);
        // Values are passed as text, so numeric 20 becomes "20".
        String pageSize = String.valueOf(data.get("pageSize"));
        String pageIndex = String.valueOf(data.get("pageIndex"));
        String currencyId = String.valueOf(data.get("currencyId"));

        ZSOpenCore.getInstance().getGoodsList(pageSize, pageIndex, currencyId, new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSuccess() called with: s = [" + msg + "]");
                CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName,MethodName,CbKey,code,"failed");
            }
        });

    }
    /**
     * Gson writes the list as a JSON array; a null list is sent as "null".
     */
    public void getAccountInfos(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivityJJ:getAccountInfos()");
        List<String> msg = ZSOpenCore.getInstance().getAccountInfos();
        Gson gson = new Gson();
        String jsonList = gson.toJson(msg);
        Log.d(TAG, " msg == " +jsonList);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, jsonList);
    }

    public void getWifiName(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "UnityPlayerActivityJJ:getWifiName()");
        String msg = ZSOpenCore.getInstance().getWifiName();
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }
    public void getNetworkType(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "UnityPlayerActivityJJ:getNetworkType()");
        // String.valueOf turns the SDK's network type into text for the reply.
        String msg = String.valueOf(ZSOpenCore.getInstance().getNetworkType());
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }

    public String getDeviceIdentifier(String MethodName) {
        Log.d(TAG, "getDeviceIdentifier() called with: MethodName = [" + MethodName + "]");
        String msg = ZSOpenCore.getInstance().getDeviceIdentifier();
        Log.d(TAG, " msg == " +msg);
        return msg;
    }
    public void getDeviceIMEI(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "UnityPlayerActivityJJ:getDeviceIMEI()");
        String msg = ZSOpenCore.getInstance().getDeviceIMEI();
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }

    public void getDeviceModel(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "UnityPlayerActivityJJ:getDeviceModel()");
        // Build.MODEL comes from the platform, not from the SDK.
        String msg = Build.MODEL;
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }
    public String getOpenIP(String MethodName) {
        Log.d(TAG, "getOpenIP() called with: MethodName = [" + MethodName + "]");
        String msg = ZSOpenCore.getInstance().getIp();
        Log.d(TAG, "getOpenIP: "+msg);
        return msg;
    }
    /**
     * Sends "0" when the package lookup fails. versionCode is the integer version code.
     */
    public void appVersionCodeLua(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "UnityPlayerActivityJJ:appVersionCodeLua()"+LuaName+MethodName);
        PackageManager packageManager = getPackageManager();
        String appVersion = "0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int appVersionInt = packageInfo.versionCode;
            appVersion = String.valueOf(appVersionInt);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CallCSharpFunc(LuaName,MethodName,CbKey,0, appVersion);
    }
    /**
     * Same lookup as appVersionCodeLua, answered as a pure event; the result is "0" when the
     * package lookup fails.
     */
    public void appVersionCode(String EventName) {
        Log.d(TAG, "UnityPlayerActivityJJ:appVersionCode()" + EventName);
        PackageManager packageManager = getPackageManager();
        String appVersionStr = "0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int appVersion = packageInfo.versionCode;
            appVersionStr = String.valueOf(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CallPureCSharpFunc(EventName,0,appVersionStr);
    }

    public void getApkVersion(final String LuaName, final String MethodName, final String CbKey,
                              final String mApkPath) {
        Log.d(TAG,"getApkVersion()"+mApkPath);
        int version = 0;
        // Paths not ending in ".apk" (the check ignores case) return without any reply.
        if (!mApkPath.toLowerCase().endsWith(".apk")) {
            return;
        }
        try {
            PackageManager pm = mAppActivity.getPackageManager();
            // getPackageArchiveInfo returns null for an unreadable archive. The
            // NullPointerException that follows lands in the catch, which replies with code -1 and
            // "0".
            PackageInfo info = pm.getPackageArchiveInfo(mApkPath, PackageManager.GET_ACTIVITIES);
            version = info.versionCode;
            Log.d(TAG, "获取apk版本:"+mApkPath+version);
            CallCSharpFunc(LuaName,MethodName,CbKey,0, String.valueOf(version));
        } catch (Exception e1) {
            Log.d(TAG, "获取apk信息失败:"+mApkPath);
            String FailStr = String.valueOf(version);
            CallCSharpFunc(LuaName,MethodName,CbKey,-1, FailStr);
        }
    }
    public void installApk(final String LuaName, final String MethodName, final String CbKey,
                              final String apkPath) {


        Log.d(TAG,"installApk()"+apkPath);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e("TAG", "向用户申请该组权限installApk");
                String[] requestStrs;
                requestStrs = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.INSTALL_PACKAGES
                };
                // The permission request is not awaited; the install intent starts right after.
                requestPermissions(requestStrs, 112);
            }
            Log.d(TAG,"installApk apkName:"+apkPath);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer run in its own task.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(apkPath);
            FBFileProvider.setIntentDataAndType(this, installIntent, "application/vnd.android.package-archive", file, true);


            startActivity(installIntent);
            // Code 0 only means the installer activity was started, not that the install finished.
            CallCSharpFunc(LuaName,MethodName,CbKey,0,"0");
        }catch (Exception e){
            e.printStackTrace();
            CallCSharpFunc(LuaName,MethodName,CbKey,-1,e.getMessage());
        }

    }

    /**
     * Scans the installed packages the app can see and answers "1" on the first exact name match,
     * otherwise "0"; the code is 0 either way.
     */
    public void isAvailablePackage(String LuaName, String MethodName, String CbKey,String mPackageName) {
        List<PackageInfo> packageInfos = mAppActivity.getPackageManager().getInstalledPackages(0);
        for (int j = 0; j < packageInfos.size(); j++) {
            if (packageInfos.get(j).packageName.equals(mPackageName)) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "1");
                return;
            }
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }




    /**
     * Reads "key" and sends it as the plugin action. Unlike the other gdtaction reports, there is
     * no isSupportPlugin check first, and nothing is sent back.
     */
    public void reportGdt(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGdt() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr+"]");
        JSONObject data = new JSONObject(jsonStr);
        String key = data.getString("key");

        ZSOpenCore.getInstance().callFunction("gdtaction", "logAction", key);
    }

    /**
     * Called from the init success listener, with no caller to answer; without the plugin it only
     * logs.
     */
    public void reportGdt_Start() {
        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdt_Start() failed called with: gdtaction no support plugin");
            return;
        }
        ZSOpenCore.getInstance().callFunction("gdtaction", "logAction", "START_APP");
    }

    public void reportGdt_Regist(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdt_Regist() failed called with: gdtaction no support plugin");
            return;
        }
        // method and success are required; a missing key throws to the caller. Nothing is sent
        // back to Unity.
        JSONObject data = new JSONObject(jsonStr);
        String method = data.getString("method");
        // "success" is true only for the integer 1; any other number gives false.
        boolean success = data.getInt("success") == 1;

        ZSOpenCore.getInstance().callFunction("gdtaction", "onRegister", method, success);
    }

    public void reportGdt_Purchase(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGdt_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdt_Purchase() failed called with: gdtaction no support plugin");
            return;
        }
        JSONObject data = new JSONObject(jsonStr);
        String contentType = data.getString("type");
        String contentName = data.getString("name");
        String contentID = data.getString("id");
        int contentNum = data.getInt("number");
        String payChannel = data.getString("channel");
        String currency = data.getString("currency");
        // value is read as an integer; getInt truncates a fractional JSON number, e.g. 6.9 gives
        // 6.
        int paymentAmountFen = data.getInt("value");
        boolean success = data.getInt("success") == 1;

        ZSOpenCore.getInstance().callFunction("gdtaction", "onPurchase", contentType, contentName,  contentID,  contentNum,  payChannel,  currency,  paymentAmountFen, success);
    }

    /**
     * actionParam must be a JSON object and is passed to the plugin as a JSONObject, not as text;
     * there is no reply.
     */
    public void reportGdtActionParam(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGdtActionParam() called with:jsonStr = [" + jsonStr + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdtActionParam() failed called with: gdtaction no support plugin");
            return;
        }
        JSONObject data = new JSONObject(jsonStr);
        String type = data.getString("actionType");
        JSONObject param = data.getJSONObject("actionParam");

        ZSOpenCore.getInstance().callFunction("gdtaction", "logActionParam", type, param);
    }

    /**
     * The whole jsonStr is sent as the action, unlike reportGdt, which reads its "key" field.
     */
    public void reportGdtAction(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGdtAction() called with:jsonStr = [" + jsonStr + "]");

        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdtAction() failed called with: gdtaction no support plugin");
            return;
        }

        ZSOpenCore.getInstance().callFunction("gdtaction", "logAction", jsonStr);
    }

    /**
     * No JSON is parsed; level goes straight to the plugin.
     */
    public void reportGdtUpdateLevel(String LuaName, String MethodName, String CbKey, int level) throws JSONException {
        Log.d(TAG, "reportGdtUpdateLevel() called with:level = [" + level + "]");

        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdtUpdateLevel() failed called with: gdtaction no support plugin");
            return;
        }

        ZSOpenCore.getInstance().callFunction("gdtaction", "onUpdateLevel", level);
    }

    /**
     * The ID text is passed through unchanged, and no reply is sent.
     */
    public void reportGdtSetUserUniqueId(String LuaName, String MethodName, String CbKey, String userUniqueId) throws JSONException {
        Log.d(TAG, "reportGdtSetUserUniqueId() called with:userUniqueId = [" + userUniqueId + "]");

        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdtSetUserUniqueId() failed called with: gdtaction no support plugin");
            return;
        }

        ZSOpenCore.getInstance().callFunction("gdtaction", "setUserUniqueId", userUniqueId);
    }

    public void reportGdtOnQuestFinish(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGdtOnQuestFinish() called with:jsonStr = [" + jsonStr + "]");

        if (!ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "reportGdtOnQuestFinish() failed called with: gdtaction no support plugin");
            return;
        }
        // Quest arguments go to this plugin in the order id, type, name, number, desc, success;
        // reportRGOnEventQuest puts success before desc for its plugin.
        JSONObject data = new JSONObject(jsonStr);
        String questId = data.getString("id");
        String questType = data.getString("type");
        String questName = data.getString("name");
        int questRecordedDataValue = data.getInt("number");
        String questRecordedDataUnit = data.getString("desc");
        boolean questSuccess = data.getInt("success") == 1;

        ZSOpenCore.getInstance().callFunction("gdtaction", "onQuestFinish", questId, questType, questName,  questRecordedDataValue,  questRecordedDataUnit,  questSuccess);
    }

    /**
     * Called from the init success listener, like reportGdt_Start.
     */
    public void reportKS_Start() {
        if (!ZSOpenCore.getInstance().isSupportPlugin("turboagent")) {
            Log.d(TAG, "reportKS_Start() failed called with: turboagent no support plugin");
            return;
        }
        ZSOpenCore.getInstance().callFunction("turboagent", "onAppActive");
    }

    /**
     * Replies "0" with code 0 only when the plugin is present; without it the caller gets no
     * reply. The other turboagent reports with a callback follow the same rule.
     */
    public void reportKS_Regist(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportKS_Regist() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("turboagent")) {
            Log.d(TAG, "reportKS_Regist() failed called with: turboagent no support plugin");
            return;
        }
        ZSOpenCore.getInstance().callFunction("turboagent", "onRegister");
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void reportKS_Purchase(String LuaName, String MethodName, String CbKey, String purchaseAmount) {
        Log.d(TAG, "reportKS_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], purchaseAmount = [" + purchaseAmount + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("turboagent")) {
            Log.d(TAG, "reportKS_Purchase() failed called with: turboagent no support plugin");
            return;
        }
        try {
            Log.d(TAG, "reportKS_Purchase() purchaseAmount type ");
            // Text that is not an integer, e.g. "6.5", is only logged. The caller still gets code
            // 0 below.
            ZSOpenCore.getInstance().callFunction("turboagent", "onPay", Integer.parseInt(purchaseAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void reportKS_NextDay(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportKS_NextDay() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("turboagent")) {
            Log.d(TAG, "reportKS_NextDay() failed called with: turboagent no support plugin");
            return;
        }
        ZSOpenCore.getInstance().callFunction("turboagent", "onNextDayStay");
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void reportKS_WeekStay(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportKS_WeekStay() called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"]");

        if (!ZSOpenCore.getInstance().isSupportPlugin("turboagent")) {
            Log.d(TAG, "reportKS_WeekStay() failed called with: turboagent no support plugin");
            return;
        }

        ZSOpenCore.getInstance().callFunction("turboagent", "onWeekStay");
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void reportRG_Register(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportRG_Register: " + jsonStr);
        if (!ZSOpenCore.getInstance().isSupportPlugin("rangersapplog")) {
            Log.d(TAG, "reportRG_Register() failed called with: rangersapplog no support plugin");
            return;
        }
        JSONObject data = new JSONObject(jsonStr);
        String method = data.getString("method");
        boolean success = data.getInt("success") == 1;

        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventRegister", method, success);
        // The reply is sent after the plugin call; a JSON error before it throws out of the method
        // and skips the reply.
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void reportRG_Purchase(String LuaName, String MethodName, String CbKey, String jsonData) {
        Log.d(TAG, "reportRG_Purchase() called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"], jsonData = [" + jsonData + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("rangersapplog")) {
            Log.d(TAG, "reportRG_Purchase() failed called with: rangersapplog no support plugin");
            return;
        }

        try {
            JSONObject data = new JSONObject(jsonData);
            String contentType = data.getString("type");
            String contentName = data.getString("name");
            String contentID = data.getString("id");
            int contentNum = data.getInt("number");
            String payChannel = data.getString("channel");
            String currency = data.getString("currency");
            int paymentAmountFen = data.getInt("value");
            boolean success = data.getInt("success") == 1;

            // The argument order follows this plugin: success comes before the amount. The
            // gdtaction, baiduaction and qilinktrans purchase calls pass the amount before
            // success.
            ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventPurchase", contentType, contentName, contentID, contentNum, payChannel, currency, success, paymentAmountFen);
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
        } catch (Exception e) {
            // Any parse or plugin error ends here and gives code -1 with a fixed text.
            e.printStackTrace();
            CallCSharpFunc(LuaName, MethodName, CbKey, -1, "上报失败");
        }
    }

    public void reportRG(String LuaName, String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportRG() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr+"]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("rangersapplog")) {
            Log.d(TAG, "reportRG() failed called with: rangersapplog no support plugin");
            return;
        }


        JSONObject data = new JSONObject(jsonStr);
        String eventName = data.getString("key");

        JSONObject param = new JSONObject();
        // Every event is sent with the same fixed parameter, value "true"; only the event name
        // comes from the caller.
        param.put("value", "true");

        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventV3", eventName, param);
        CallCSharpFunc(LuaName,MethodName,CbKey, 0, "0");
    }


    /**
     * Key is the unique ID itself, not a JSON string.
     */
    public void reportRG_SetUniqueId(String LuaName, String MethodName, final String CbKey, String Key)
    {
        Log.d(TAG, "reportRG_SetUniqueId() called with: LuaName = ["+LuaName+"], MethodName = ["+ MethodName +"], CbKey = ["+CbKey+"], accountId = [" + Key + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("rangersapplog")) {
            Log.d(TAG, "reportRG_SetUniqueId() failed called with: rangersapplog no support plugin");
            return;
        }

        ZSOpenCore.getInstance().callFunction("rangersapplog", "setUserUniqueID", Key);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void reportRGOnEventQuest(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportRGOnEventQuest() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr+"]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("rangersapplog")) {
            Log.d(TAG, "reportRGOnEventQuest() failed called with: rangersapplog no support plugin");
            return;
        }

        JSONObject data = new JSONObject(jsonStr);
        String questId = data.getString("id");
        String questType = data.getString("type");
        String questName = data.getString("name");
        int questRecordedDataValue = data.getInt("number");
        boolean questSuccess = data.getInt("success") == 1;
        String questDescription = data.getString("desc");

        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventQuest",questId,questType,questName,questRecordedDataValue,questSuccess,questDescription);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    /**
     * Tracking reports run without an isSupportPlugin check and never reply; a missing field
     * throws JSONException to the caller. The plugin method name is passed exactly as spelled
     * here.
     */
    public void reportTracking_Regist(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_Regist() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String accountId = data.getString("accountId");

        ZSOpenCore.getInstance().callFunction("tracking", "reportRegiest", accountId);
    }

    public void reportTracking_Login(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_Login() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String accountId = data.getString("accountId");

        ZSOpenCore.getInstance().callFunction("tracking", "reportLogin", accountId);
    }

    public void reportTracking_Pay(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_Pay() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String transactionId = data.getString("transactionId");
        String paymentType = data.getString("paymentType");
        String currencyType = data.getString("currencyType");
        // currencyAmount is required and read as an integer.
        int currencyAmount = data.getInt("currencyAmount");

        ZSOpenCore.getInstance().callFunction("tracking", "reportPay", transactionId, paymentType, currencyType, currencyAmount);
    }

    public void reportTracking_Order(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_Order() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String transactionId = data.getString("transactionId");
        String currencyType = data.getString("currencyType");
        int currencyAmount = data.getInt("currencyAmount");

        ZSOpenCore.getInstance().callFunction("tracking", "reportOrder", transactionId, currencyType, currencyAmount);
    }

    public void reportTracking_Event(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_Event() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String eventName = data.getString("eventName");

        ZSOpenCore.getInstance().callFunction("tracking", "reportEvent", eventName);
    }

    public void reportTracking_EventParam(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_EventParam() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String eventName = data.getString("eventName");
        // A missing "valueList" gives an empty map. Missing "key" or "value" fields become "".
        // With a repeated key, the last entry wins.
        JSONArray valueList = data.optJSONArray("valueList");
        Map<String, String> valueMap = new HashMap<>();
        if (valueList != null) {
            for (int i = 0; i < valueList.length(); i++) {
                JSONObject item = valueList.getJSONObject(i);
                if (item != null) {
                    valueMap.put(item.optString("key"), item.optString("value"));
                }
            }
        }
        Log.d(TAG, "成功上报 reportTracking_EventParam " + jsonStr);
        ZSOpenCore.getInstance().callFunction("tracking", "reportEventParam", eventName, valueMap);
    }

    public void reportTracking_AdClick(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_AdClick() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String adPlatform = data.getString("adPlatform");
        String adId = data.getString("adId");

        ZSOpenCore.getInstance().callFunction("tracking", "reportAdClick", adPlatform, adId);
    }

    public void reportTracking_Duration(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_Duration() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        long duration = data.getLong("duration");

        ZSOpenCore.getInstance().callFunction("tracking", "reportDuration", duration);
    }

    public void reportTracking_PageDuration(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportTracking_PageDuration() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        JSONObject data = new JSONObject(jsonStr);
        String activityName = data.getString("activityName");
        long duration = data.getLong("duration");

        ZSOpenCore.getInstance().callFunction("tracking", "reportPageDuration", activityName, duration);
    }

    public void reportTracking_ExitSdk(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportTracking_ExitSdk() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().callFunction("tracking", "exitSdk");
    }

    /**
     * No isSupportPlugin check precedes this call, unlike the gdtaction and turboagent reports.
     */
    public void reportBaiDu_Regist(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportBaiDu_Regist() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().callFunction("baiduaction", "logAction", "REGISTER");
    }

    public void reportBaiDu_Purchase(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportBaiDu_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("baiduaction")) {
            Log.d(TAG, "reportBaiDu_Purchase() failed called with: baiduaction no support plugin");
            return;
        }
        JSONObject data = new JSONObject(jsonStr);
        String contentType = data.getString("type");
        String contentName = data.getString("name");
        String contentID = data.getString("id");
        int contentNum = data.getInt("number");
        String payChannel = data.getString("channel");
        String currency = data.getString("currency");
        int paymentAmountFen = data.getInt("value");
        boolean success = data.getInt("success") == 1;

        // Same field set and argument order as reportGdt_Purchase, sent to baiduaction.
        ZSOpenCore.getInstance().callFunction("baiduaction", "onPurchase", contentType, contentName, contentID, contentNum, payChannel, currency, paymentAmountFen, success);
    }

    public void reportBaiDuActionParam(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportBaiDuActionParam() called with:jsonStr = [" + jsonStr + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("baiduaction")) {
            Log.d(TAG, "reportBaiDuActionParam() failed called with: baiduaction no support plugin");
            return;
        }
        JSONObject data = new JSONObject(jsonStr);
        String type = data.getString("actionType");
        JSONObject param = data.getJSONObject("actionParam");

        ZSOpenCore.getInstance().callFunction("baiduaction", "logActionParam", type, param);
    }

    public void reportBaiDuAction(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportBaiDuAction() called with:jsonStr = [" + jsonStr + "]");
        if (!ZSOpenCore.getInstance().isSupportPlugin("baiduaction")) {
            Log.d(TAG, "reportBaiDuAction() failed called with: baiduaction no support plugin");
            return;
        }

        ZSOpenCore.getInstance().callFunction("baiduaction", "logAction", jsonStr);
    }

    /**
     * gism reports run without an isSupportPlugin check. LaunchApp sends no reply, while ExitApp
     * replies with its own name as the result.
     */
    public void reportGism_LaunchApp(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportGism_LaunchApp() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().callFunction("gism", "onLaunchApp");
    }

    public void reportGism_ExitApp(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportGism_ExitApp() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().callFunction("gism", "onExitApp");
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "reportGism_ExitApp");
    }

    public void reportGism_Regist(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGism_Regist() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        JSONObject data = new JSONObject(jsonStr);

        // The whole parsed object is passed as the event data.
        ZSOpenCore.getInstance().callFunction("gism", "onEvent", "REGISTER", data);
    }

    public void reportGism_Action(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGism_Action() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        JSONObject data = new JSONObject(jsonStr);
        // The plugin method name comes from the caller's JSON. The event type and object are
        // passed only when both are present; otherwise the method is called with no arguments.
        String eventType = data.optString("eventType", "");
        String method = data.optString("method", "");
        JSONObject param = data.optJSONObject("object");
        if (!eventType.equals("") && param != null) {
            ZSOpenCore.getInstance().callFunction("gism", method, eventType, param);
        } else {
            ZSOpenCore.getInstance().callFunction("gism", method);
        }
    }

    public void reportGism_Purchase(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportGism_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        // Only the fields needed for the PAY object are read; unlike the other purchase reports,
        // id and number are not required.
        JSONObject data = new JSONObject(jsonStr);
        String contentType = data.getString("type");
        String contentName = data.getString("name");
        String payChannel = data.getString("channel");
        String currency = data.getString("currency");
        int paymentAmountFen = data.getInt("value");
        boolean success = data.getInt("success") == 1;

        JSONObject param = new JSONObject();
        param.put("isPaySuccess", success);
        // Integer division; fractions of the amount are dropped, e.g. 1999 becomes 19.
        param.put("payAmount", paymentAmountFen / 100);
        param.put("contentType", contentType);
        param.put("contentName", contentName);
        param.put("payChannelName", payChannel);
        param.put("moneyType", currency);

        ZSOpenCore.getInstance().callFunction("gism", "onEvent", "PAY", param);
    }

    public void reportIQIYI_Regist(String LuaName, String MethodName, String CbKey) throws JSONException {
        Log.d(TAG, "reportIQIYI_Regist() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // qilinktrans reports run without an isSupportPlugin check and send no reply.
        ZSOpenCore.getInstance().callFunction("qilinktrans", "logAction", "register");
    }

    public void reportIQIYI_Purchase(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportIQIYI_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        JSONObject data = new JSONObject(jsonStr);
        String contentType = data.getString("type");
        String contentName = data.getString("name");
        String contentID = data.getString("id");
        int contentNum = data.getInt("number");
        String payChannel = data.getString("channel");
        String currency = data.getString("currency");
        int paymentAmountFen = data.getInt("value");
        boolean success = data.getInt("success") == 1;

        ZSOpenCore.getInstance().callFunction("qilinktrans", "onPurchase", contentType, contentName, contentID, contentNum, payChannel, currency, paymentAmountFen, success);
    }

    public void reportIQIYI_Action(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        JSONObject data = new JSONObject(jsonStr);
        // actionType and actionParam are required; the object goes to logActionParam unchanged.
        String type = data.getString("actionType");
        JSONObject param = data.getJSONObject("actionParam");

        ZSOpenCore.getInstance().callFunction("qilinktrans", "logActionParam", type, param);
    }

    public void getAdvertCode(String LuaName, String MethodName, String CbKey) {
        // This and getUserOrigin both reply at once with code 0 and the SDK's value.
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, ZSOpenCore.getInstance().getAdvertCode());
    }

    public void getUserOrigin(String LuaName, String MethodName, String CbKey) {
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, ZSOpenCore.getInstance().getUserOrigin());
    }


    public void getOaid(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivityJJ:getOaid()");
        String msg = ZSOpenCore.getInstance().getOaid();
        Log.d(TAG, " msg == " +msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
    }
    /**
     * Without the openinstall plugin, nothing is sent back. The reply is JSON with "channel" and
     * "data".
     */
    public void getOpenInstallData(final String LuaName, final String MethodName, final String CbKey) throws JSONException {
        Log.d(TAG, "getOpenInstallData() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        if (ZSOpenCore.getInstance().isSupportPlugin("openinstall")) {

            IZSAppAdapter adapter = new IZSAppAdapter() {
                @Override
                public void onData(String channel, String data) {
                    // If a put throws, the object is still sent with whatever it holds.
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("channel", channel);
                        jsonData.put("data", data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "UnityPlayerActivityJJ:jsonData()"+jsonData.toString());
                    CallCSharpFunc(LuaName, MethodName, CbKey, 0, jsonData.toString());
                }
            };

            ZSOpenCore.getInstance().callFunction("openinstall", "getInstallData", adapter);
        } else {
            Log.d(TAG, "getOpenInstallData no ZSPluginType.OPENINSTALL");
        }

    }

    public void getOpenInstallWake(final String LuaName, final String MethodName, final String CbKey) throws JSONException {
        Log.d(TAG, "getOpenInstallWake() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // Same shape as getOpenInstallData, but asks the plugin for wake-up data.
        if (ZSOpenCore.getInstance().isSupportPlugin("openinstall")) {

            IZSAppAdapter adapter = new IZSAppAdapter() {
                @Override
                public void onData(String channel, String data) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("channel", channel);
                        jsonData.put("data", data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("UnityPlayerActivityJJ:getOpenInstallData:jsonData()"+jsonData.toString());
                    CallCSharpFunc(LuaName, MethodName, CbKey, 0, jsonData.toString());
                }
            };

            ZSOpenCore.getInstance().callFunction("openinstall", "getWakeupData", adapter);
        } else {
            Log.d(TAG, "getOpenInstallWake no ZSPluginType.OPENINSTALL");
        }
    }

    public void reportData(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportData() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr+"]");
        JSONObject data = new JSONObject(jsonStr);
        HashMap<String, Object> value = new HashMap<>();
        // names() returns null for an empty object, so {} reports an empty map. Nothing is sent
        // back to Unity.
        JSONArray nameArray = data.names();
        if (nameArray != null) {
            int nameLen = nameArray.length();
            for (int nIndexArray = 0; nIndexArray < nameLen; nIndexArray++) {
                String key = nameArray.getString(nIndexArray);
                if (key != null) {
                    // Every value is passed as text; nested objects and arrays become their JSON
                    // text. opt cannot return null here, because the key comes from names().
                    value.put(key, data.opt(key).toString());
                }
            }
        }
        ZSOpenCore.getInstance().reportData(mAppActivity, value);
    }
    public void onLaunchApp(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "onLaunchApp() called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"]");

        // Each platformreport call gets a listener that answers this caller with a fixed text on
        // success or failure; no plugin check comes first.
        IZSListener listener = new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey,  0, "投放组件激活上报成功");
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey,  code, "投放组件激活上报失败");
            }
        };

        ZSOpenCore.getInstance().callFunction("platformreport", "onLaunchApp", listener);

    }

    public void onRegister(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "onRegister() called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"], jsonStr = [" + jsonStr+"]");

        JSONObject data = new JSONObject(jsonStr);
        // openId is required; a missing key throws before any report is made.
        String openId = data.getString("openId");

        IZSListener listener = new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey,  0, "投放组件注册上报成功");
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey,  code, "投放组件注册上报失败");
            }
        };

        ZSOpenCore.getInstance().callFunction("platformreport", "onRegister", openId, listener);

    }

    public void onLogin(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "onLogin() called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"], jsonStr = [" + jsonStr+"]");

        JSONObject data = new JSONObject(jsonStr);
        String openId = data.getString("openId");

        IZSListener listener = new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey,  0, "投放组件登录上报成功");
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey,  code, "投放组件登录上报失败");
            }
        };

        ZSOpenCore.getInstance().callFunction("platformreport", "onLogin",openId, listener);
    }

    public void onPurchase(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "onPurchase() called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"], jsonStr = [" + jsonStr+"]");

        JSONObject data = new JSONObject(jsonStr);
        IZSListener listener = new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey,  0, "投放组件支付上报成功");
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey,  code, "投放组件支付上报失败");
            }
        };

        // The listener above is built first; a missing field here throws, and the listener is
        // never handed to the plugin.
        String openId = data.getString("openId");
        String cpOrderNO = data.getString("cpOrderNO");
        String paymentType = data.getString("paymentType");
        String currencyType = data.getString("currencyType");
        String Amount = data.getString("currencyAmount");
        // getString also returns numeric JSON values as text, so both 600 and "600" work. Text
        // that is not an integer throws NumberFormatException here.
        int currencyAmount = Integer.parseInt(Amount);

        ZSOpenCore.getInstance().callFunction("platformreport", "onPurchase",openId,cpOrderNO,paymentType,currencyType,currencyAmount,listener);
    }

    public void isExistMethodName(String LuaName, String MethodName, String CbKey, String Name){

        // Example: "login" is in validMethods and is a public method here, so it answers "1";
        // "doPay" is a public method but is not in the list, so it answers "0".
        if (TextUtils.isEmpty(Name)){
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
            return;
        }

        // Answers "1" for a name in the fixed validMethods list that this class also has as a
        // public method, so a new bridge method is reported only after its name is added there.
        // An empty or null name answers "0".
        for (String validMethod : validMethods) {
            if (validMethod.equals(Name)) {
                for (Method method : getClass().getMethods()) {
                    if (method.getName().equals(Name)) {
                        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "1");
                        return;
                    }
                }
            }
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    /**
     * Returns {"status":s,"path0":…,"path1":…}, with one key for each path. MethodName and CbKey
     * are only logged.
     */
    public void getObbStatus(String EventName, String MethodName, String CbKey) throws JSONException {
        int status = FBObbUtil.getObbStatus(this);
        String[] path = FBObbUtil.getObbPath(this);
        JSONObject json = new JSONObject();

        json.put("status", status);
        for (int i = 0; i < path.length; i++) {
            json.put("path" + i, path[i]);
        }

        Log.d(TAG, "getObbStatus() called with: eventName = ["+EventName+"], size = ["+MethodName+"], version = ["+CbKey+"]"+", return = [" + json.toString() + "]");
        CallPureCSharpFunc(EventName, 0, json.toString());
    }

    public void downloadObb(String eventName, String downloadUrl) {
        Log.d(TAG, "downloadObb() called with: eventName = ["+eventName+"], url = ["+downloadUrl+"]");
        // All three callbacks share eventName, so Unity tells them apart by Code and Result alone.
        FBObbUtil.downloadObb(this, downloadUrl, new ObbDownloadListener() {
            @Override
            public void onFailed(int errorCode) {
                Log.d(TAG, "downloadObb() onFailed code = ["+errorCode+"]");
                CallPureCSharpFunc(eventName, 1, "failed");
            }

            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
                if(CheckPermissionUtils.isBackgroundStartAllowed(mAppActivity)){
                    CallPureCSharpFunc(eventName, 0, "completed");

                }else {
                    Log.d(TAG, "应用没有后台启动权限");
                    CallPureCSharpFunc(eventName, 0, "permission");
                }

            }

            @Override
            public void onProgress(int size, int total, int speed) {
                // The final report, where size has reached total (or total is unknown, -1), is
                // always forwarded. Progress below total is throttled, to one report per 200 ms,
                // through the same preSyncTime used by onUpdateProgress. Data is "size:total:speed",
                // e.g. size 512, total 1024 and speed 64 give "512:1024:64"; the code is always 2,
                // which keeps progress apart from failure (1) and completion (0).
                if (size >= total) {
                    String data = String.format("%d:%d:%d" , size, total, speed);
                    CallPureCSharpFunc(eventName, 2, data);
                }
                else {
                    long syncTime = System.currentTimeMillis();
                    if (syncTime > preSyncTime) {
                        preSyncTime = syncTime + 200;
                    }else {
                        return;
                    }

                    String data = String.format("%d:%d:%d" , size, total, speed);
                    CallPureCSharpFunc(eventName, 2, data);
                }
            }
        });
    }

    public void getObbDownloadSize(String EventName)
    {
        // The size is sent as decimal text with code 0.
        int size = FBObbUtil.getObbDownloadSize(this);
        Log.d(TAG, "call getObbDownloadSize func return " + size);
        CallPureCSharpFunc(EventName, 0, Integer.toString(size));
    }

    public void restartApplication()
    {
        Log.d(TAG, "call restartApplication func ");
        // Hands mAppActivity to FBObbUtil; nothing is sent back.
        FBObbUtil.restartApplication(mAppActivity);
    }

    /**
     * The JSON key "MethodName" names the plugin method to check. It is separate from the
     * MethodName callback parameter. An empty string answers "0".
     */
    public void isSupportPluginFunction(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {

        // jsonStr must not be null; only the empty string is answered without parsing.
        if (jsonStr.isEmpty()) {
            Log.d(TAG, "isSupportPluginFunction() failed called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"], jsonStr = ["+jsonStr+"]");
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
            return;
        }

        JSONObject data = new JSONObject(jsonStr);
        // plugin and MethodName are both required; a missing one throws to the caller with no
        // reply.
        String pluginName = data.getString("plugin");
        String checkMethod = data.getString("MethodName");

        if(!ZSOpenCore.getInstance().isSupportPlugin(pluginName)){
            Log.d(TAG, "isSupportPluginFunction() failed called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"], not plugin = [" + pluginName + "]");
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
        }else {
            if (ZSOpenCore.getInstance().isSupportPluginFunction(pluginName, checkMethod)){
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "1");
            }else {
                Log.d(TAG, "isSupportPluginFunction() failed called with: LuaName = ["+LuaName+"], MethodName = ["+MethodName+"], CbKey = ["+CbKey+"], not plugin function = [" + checkMethod + "]");
                CallCSharpFunc( LuaName, MethodName, CbKey, 0, "0");
            }
        }
    }

    /**
     * Every result goes to the Unity GameObject "AndroidPlatform", method CallCSharpFunc, as one
     * JSON string, e.g. {"LuaName":"L","MethodName":"M","CbKey":"K","Code":0,"Result":"success"}.
     * Code 0 is success in most callers. With org.json, putting a null value removes the key, so a
     * null name or result is left out of the JSON rather than sent as null.
     */
    public void CallCSharpFunc(String LuaName, String MethodName, String CbKey, int Code, String Result) {
    JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("LuaName",LuaName);
            jsonData.put("MethodName",MethodName);
            jsonData.put("CbKey",CbKey);
            jsonData.put("Code",Code);
            jsonData.put("Result",Result);
        } catch (Exception e) {
            // If a put throws, the JSON built so far is still sent below.
            System.out.println(e);
        }
        // UnitySendMessage delivers the string to the named method on the GameObject called
        // AndroidPlatform; the game receives it only if such an object exists.
        UnityPlayer.UnitySendMessage("AndroidPlatform", "CallCSharpFunc", jsonData.toString());
    }

    /**
     * Same transport as CallCSharpFunc, but addressed by one event name instead of a script,
     * method and key; the payload is {"EventName":…,"Code":…,"Result":…}.
     */
    public void CallPureCSharpFunc(String EventName, int Code, String Result) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("EventName", EventName);
            jsonData.put("Code", Code);
            jsonData.put("Result", Result);
        } catch (Exception e) {
            System.out.println(e);
        }
        UnityPlayer.UnitySendMessage("AndroidPlatform", "CallPureCSharpFunc", jsonData.toString());
    }

    /**
     * Static form of CallCSharpFunc with the same JSON, for callers without an activity instance.
     */
    public static void sCallCSharpFunc(String LuaName, String MethodName, String CbKey, int Code, String Result) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("LuaName",LuaName);
            jsonData.put("MethodName",MethodName);
            jsonData.put("CbKey",CbKey);
            jsonData.put("Code",Code);
            jsonData.put("Result",Result);
        } catch (Exception e) {
            System.out.println(e);
        }
        UnityPlayer.UnitySendMessage("AndroidPlatform", "CallCSharpFunc", jsonData.toString());
    }

    public void preLogin(String LuaName, String MethodName, String CbKey) {

        ZSOpenCore.getInstance().preLogin(new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "预取号成功");
                // Success is reported with code 80000, not 0.
                CallCSharpFunc(LuaName,MethodName,CbKey,80000,msg);
            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "预取号失败， code："+code);
                // Failures carry the SDK code and a fixed text.
                CallCSharpFunc(LuaName,MethodName,CbKey,code,"预取号失败");
            }

        });
    }

    public void Test(String LuaName, String MethodName, String CbKey, String mobile, String smsCode, String password) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("LuaName",LuaName);
            jsonData.put("MethodName",MethodName);
            jsonData.put("CbKey",CbKey);
            jsonData.put("mobile",mobile);
            jsonData.put("smsCode",smsCode);
            jsonData.put("password",password);
        } catch (Exception e) {
            System.out.println(e);
        }
        // Replies with a fixed text and code 0; the JSON assembled above is not part of the reply.
        CallCSharpFunc(LuaName,MethodName,CbKey,0,"123456789Test");
    }
    public static void TestStatic(String LuaName, String MethodName, String CbKey) {
        // Sends the same kind of fixed reply through the static sender, so it works without an
        // instance.
        sCallCSharpFunc(LuaName,MethodName,CbKey,0,"123456789TestStatic");
    }


    @Override
    public void onUnityPlayerUnloaded() {
        // On unload the task moves to the back instead of finishing.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        Log.d(TAG, "onUnityPlayerQuitted() called");
        // Player quit ends the whole process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exitGame(){
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Opens the SDK pay web activity inside this package and binds the caller to "OpenWebview"
     * only after the start succeeds; any earlier binding is replaced. If starting throws, the URL
     * goes to ACTION_VIEW instead, and no callback is bound or sent.
     */
    public void OpenWebview(String LuaName, String MethodName, String CbKey, String url){

        Log.d(TAG, "OpenWebview() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], url = [" + url + "]");
        try{
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.solratec.opencore.ZSPayWebActivity");
            intent.putExtra("url",url);
            // Started from mAppActivity, so the result comes back to that instance's
            // onActivityResult under request 600000.
            mAppActivity.startActivityForResult(intent,OPEN_WEB_VIEW_FOR_PAY);

            PermanentCallBack callback = mPermanentCallBackMap.get("OpenWebview");
            if(null != callback){
                mPermanentCallBackMap.remove("OpenWebview");
            }

            // Bound after startActivityForResult, so the binding exists only if the start did not
            // throw.
            mPermanentCallBackMap.put("OpenWebview", new PermanentCallBack(LuaName, MethodName, CbKey));
        }catch (Exception e){
            Log.d(TAG, "OpenWebview Exception:"+e.getMessage());
            // Uri.parse does not validate the URL. When no app can handle it, startActivity throws
            // out of this catch to the caller.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mAppActivity.startActivity(it);
        }
    }

    private void initPermission() {
        // Without "game_text.json" among the top-level assets, no agreement dialog is shown at
        // all.
        if (!isExistFileFromAssets("game_text.json")) {
            Log.d(TAG, "initPermission() return 0");
            return;
        }

        final SharedPreferences prefs = getSharedPreferences("TSys", MODE_PRIVATE);
        // Agreement is stored under "isHaveGetPermission" in the "TSys" preferences; once set, the
        // dialog never shows again. commit writes synchronously, so the flag is saved before the
        // callback returns.
        if (prefs.getBoolean("isHaveGetPermission", false)) {
            Log.d(TAG, "initPermission() return 1");
            return;
        }

        // The agreement flag is written only in the sure branch; a cancel ends the process before
        // anything is stored.
        PCApiFactory.getInstance().showAgreementDialog(this, new ResultCallback() {
            @Override
            public void sureCallback() {
                Log.d(TAG, "showAgreementDialog.sureCallback");
                PCApiFactory.getInstance().dismiss();

                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("isHaveGetPermission", true);
                ed.commit();
            }

            @Override
            public void cancelCallback() {
                Log.d(TAG, "showAgreementDialog.cancelCallback");
                // Declining the agreement ends the process.
                System.exit(0);
            }
        });
    }
    /**
     * Reads the flag that initPermission writes. It is false until the agreement is accepted, and
     * it stays false when the asset is missing, because then nothing writes it.
     */
    public boolean getIsHaveGetPermission() {
        Log.d(TAG, "getIsHaveGetPermission()");
        SharedPreferences prefs = getSharedPreferences("TSys", MODE_PRIVATE);
        return prefs.getBoolean("isHaveGetPermission", false);
    }

    /**
     * 1 if the agreement has been accepted, otherwise 0. The parameter is not used.
     */
    public int getIsHaveGetPermissionInt(String methodName) {
        if(getIsHaveGetPermission()){
            return 1;
        }else{
            return 0;
        }
    }
    /**
     * Looks only at the top level of assets. The argument is trimmed before the comparison; the
     * listed names are not.
     */
    public boolean isExistFileFromAssets(String filePath)
    {
        AssetManager am = getAssets();
        try {
            // list("") gives top-level names only, so a file inside a subfolder is never found.
            String[] fileNames = am.list("");
            for (int i = 0; i < fileNames.length; i++) {
                Log.d(TAG, "isExistFileFromAssets() " + fileNames[i]);
                if (fileNames[i].equals(filePath.trim())) {
                    return true;
                }
            }
            Log.d(TAG, filePath + "不存在");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(filePath + "不存在");
            return false;
        }
    }

    /**
     * Empty until CheckModel has run; afterwards JSON such as {"isModelDev":0}.
     */
    public String getModelDev(String methodName){
        return modelData;
    }

    /**
     * Composites the bitmap over white and drops alpha, one pixel at a time through getPixel,
     * which is slow for large images. Returns null for a null input.
     */
    public static Bitmap changeColor(Bitmap sourceBitmap)
    {
        if (sourceBitmap == null) {
            return null;
        }

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // One int per pixel, allocated at once; e.g. a 192 by 192 icon needs 36864 entries.
        int [] pixels = new int[width * height];

        int tempIndex = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int currentColor = sourceBitmap.getPixel(x, y);
                pixels[tempIndex] = getMixtureWhite(currentColor);
                tempIndex++;
            }
        }
        // The result is a new opaque ARGB_8888 bitmap; the source bitmap is not changed.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Color.rgb sets alpha to 255, so the output is opaque; each colour channel is blended on its
     * own.
     */
    private static int getMixtureWhite(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    /**
     * Blends one channel over white as c*a/255 + (255 - a), using integer division. Example: c=200
     * and a=128 give 100 + 127 = 227. a=255 keeps c unchanged, and a=0 gives 255.
     */
    private static int getSingleMixtureWhite(int color, int alpha) {
        int newColor = color*alpha/255;
        newColor = newColor + 255 - alpha;
        // The clamp never changes a result for inputs in 0..255, since c*a/255 is at most a and
        // the sum is therefore at most 255.
        return newColor > 255 ? 255 : newColor;
    }
    /**
     * Uses the drawable's intrinsic size. A drawable that reports -1 there makes createBitmap
     * throw, and a null drawable throws NullPointerException.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap getDrawableIconByPackageName(String packageName)
    {
        Drawable drawable = getAppIcon(packageName);
        // getAppIcon returns null when the lookup fails, so this throws. WXShare catches that and
        // skips the share.
        return changeColor(drawableToBitmap(drawable));
    }

    /**
     * Any failure, such as an unknown package, is printed and gives null.
     */
    private Drawable getAppIcon(String packageName) {
        PackageManager pm;
        try {
            pm = mAppActivity.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(pm);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void WXShare(String LuaName, String MethodName, String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "WXShare() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = ["+jsonStr+"]");
        // All five keys are required: get throws for a missing one before the try block, so that
        // error reaches the caller.
        JSONObject data = new JSONObject(jsonStr);
        // The key is read as "SahreType", spelled that way, so senders must use the same spelling.
        String shareType = String.valueOf(data.get("SahreType"));
        String Title = String.valueOf(data.get("Title"));
        String Content = String.valueOf(data.get("Content"));
        String Url = String.valueOf(data.get("Url"));
        String LogoUrl = String.valueOf(data.get("logoPath"));

        try {

            // The shared image is always this app's own icon composited over white, whatever
            // "logoPath" holds.
            Bitmap shareImg = getDrawableIconByPackageName(mAppActivity.getPackageName());

            // Without the wechat plugin, no share starts and the caller gets no reply.
            if (ZSOpenCore.getInstance().isSupportPlugin("wechat"))
            {
                ZSOpenCore.getInstance().callFunction("wechat", "share", shareType, Title, Content, Url, shareImg, new IZSListener() {
                    @Override
                    public void onSuccess() {
                        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
                    }

                    @Override
                    public void onFailed(int i) {
                        // Code 2050011 is reported with the text "cancle"; other failure codes are
                        // reported as "failed".
                        if(i == 2050011){
                            CallCSharpFunc(LuaName, MethodName, CbKey, i, "cancle");
                        }else {
                            CallCSharpFunc(LuaName, MethodName, CbKey, i, "failed");
                        }
                    }
                });
            }

        } catch (Exception e) {
            // An error while building the icon or starting the share is printed, and no reply is
            // sent.
            e.printStackTrace();
        }
    }

    public void closeAccountWithUserInfo(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "closeAccountWithUserInfo() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr+"]");

        // The listener answers this caller: code 0 with the SDK message, or the SDK code with a
        // fixed text.
        IZSOpenListenter listener = new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0,msg);
            }

            @Override
            public void onFailed(int code) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code,"账号注销失败");
            }

        };
        // The caller's JSON is passed through unchanged; this class reads none of it.
        ZSOpenCore.getInstance().callFunction("channel", "closeAccountWithUserInfo", jsonStr, listener);
    }

    /**
     * Hook for rewriting the Unity command line. It returns the argument unchanged.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

}
