/*
 * Connects the shared channel framework to Huawei Mobile Services for a game. It initialises the
 * HMS game kit, logs players in, takes payments through in-app purchases, and reports roles and
 * install data. Login tries silent sign-in and falls back to an interactive flow whose result
 * returns through onActivityResult; it then fetches the game player and exchanges the player's
 * access token with the open platform through ZSController. Payment checks the IAP environment and
 * creates an order on the open platform. That order number goes into a Huawei purchase intent as
 * developer payload; a paid result is signature-checked, delivered by the platform server, then
 * consumed. HMS_pay_publicKey comes from CheckInit and is needed by every delivery check.
 */
package com.solratec.zschannel.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSPayInfoV;
import com.solratec.network.ZSHttpUtil;
import com.solratec.opencore.ZSApplication;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.util.URLUtil;
import com.solratec.zschannel.ZSChannel;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;
import com.solratec.zsopensdk.ZSController;
import com.solratec.zsopensdk.ZSPay;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ZSChannel and uses its inherited m_activity, TAG and m_*CallBackListener fields
 * throughout; each Task-based HMS call here is asynchronous and reports only through its success
 * or failure listener.
 */
public class HuaweiChannel extends ZSChannel {

    private String mHuaweiSessionId;
    private Player mTestplayer;
    /**
     * Public key that deliverProduct uses to check the signature of each purchase record; it stays
     * empty until CheckInit copies it from the channel configuration.
     */
    private String HMS_pay_publicKey = "";

    public HuaweiChannel(String ChannelName) {
        super(ChannelName);
        // The empty Class array records that getHuaWeiCursor takes no arguments.
        functionMap.put("getHuaWeiCursor", new Class<?>[]{});
    }

    @Override
    protected void setBusiness() {
        // Business type codes for login and payment, stored in fields inherited from ZSChannel.
        businessType_login = 2006;
        businessType_pay = 3006;
    }

    @Override
    public boolean initApplication(Application app, JSONObject data) {
        // Application-level init makes no HMS call; it succeeds only when the channel JSON carries
        // a non-empty pay_publicKey.
        return CheckInit(data, ZSActionType.initApplication);
    }

    /**
     * Logs the whole channel configuration, then copies pay_publicKey; optString yields an empty
     * string for a missing key, so a missing or blank key returns false.
     */
    private boolean CheckInit(JSONObject json, ZSActionType actionType) {
        LOGI("渠道配置" + json.toString(), actionType);
        HMS_pay_publicKey = json.optString("pay_publicKey");
        if (TextUtils.isEmpty(HMS_pay_publicKey)) {
            LOGE("pay_publicKey is null", actionType);
            return false;
        }
        return true;
    }

    @Override
    public boolean init(final Activity context, HashMap<String, Object> initMap, final IZSListener initCallbackListener) {
        super.init(context, initMap, initCallbackListener);
        LOGI("initActivity", ZSActionType.initActivity);
        // HMS initialisation is asynchronous: init returns true at once, and the real outcome
        // reaches initCallbackListener later.
        initHms(context, initCallbackListener);
        AppUpdateClient client = JosApps.getAppUpdateClient(context);
        // The update check starts without waiting for initHms to finish; UpdateCallBack is handed
        // the activity and the inherited exit listener.
        client.checkAppUpdate(context, new UpdateCallBack(context, m_exitCallBackListener));
        return true;
    }

    /**
     * Initialises the HMS game kit with the default game auth parameters and an anti-addiction
     * callback. On success it notifies initCallbackListener when it is not null and shows the
     * floating buoy. On failure with status 907135003 it calls itself again with m_activity, and
     * each such failure starts another attempt. Some login failures also call it with a null
     * listener, in which case a success only shows the buoy again.
     */
    private void initHms(final Activity context, final IZSListener initCallbackListener) {
        LOGI("initHms", ZSActionType.initActivity);
        HuaweiUtil.init(context);
        JosAppsClient appsClient = JosApps.getJosAppsClient(context);
        //华为防沉迷回调
        AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                //收到华为被防沉迷了
                LOGI("收到华为被防沉迷了", ZSActionType.getThirdVerifiedInfo);
                // The anti-addiction exit ends the whole app through ZSApplication.appExit instead
                // of reporting to any listener.
                ZSApplication.appExit();
            }
        };
        ResourceLoaderUtil.setmContext(context);
        // The anti-addiction callback is passed to HMS inside these AppParams, which is how onExit
        // above gets called.
        AppParams aps = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, antiAddictionCallback);
        Task<Void> initTask = appsClient.init(aps);
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LOGI("huawei init succ: ", ZSActionType.initActivity);
                if (initCallbackListener != null) {
                    initCallbackListener.onSuccess();
                }
                // The buoy is shown only after a successful init; onResume shows it again each
                // time the activity returns.
                showFloatView(context);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException failures are examined; any other exception type is not passed
                // on to a listener.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    LOGI("huawei init fail: " + statusCode, ZSActionType.initActivity);
                    // This status is treated as retryable: initHms runs again with the same
                    // listener, so a later success or a different failure still reaches it.
                    if (statusCode == 907135003) {
                        initHms(m_activity, initCallbackListener);
                    } else {
                        if (initCallbackListener != null) {
                            mInitCallbackListener.onFailed(2050016);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showFloatView(Activity context) {
        Games.getBuoyClient(context).showFloatWindow();
    }

    @Override
    public void dismissFloatView(Activity context) {
        // Hides the buoy; it is called from onPause.
        Games.getBuoyClient(context).hideFloatWindow();
    }

    /**
     * Final login step: sends the channel name and the Huawei player's access token to the open
     * platform through ZSController.doLoginOtherSDK, and relays the platform's reply to
     * m_loginCallBackListener. A JSONException while building the payload is only printed, so the
     * request still goes out with the fields that were set.
     */
    private void loginOpenPT(Player player, ZSActionType actionType) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("identification", mChannelName);
            payload.put("accessToken", player.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LOGI("doLoginOtherSDK", actionType);
        IZSOpenListenter loginListener = new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                // Logs the milliseconds elapsed since doLogin set startTime, then resets
                // startTime; the platform's message reaches the login listener unchanged.
                LOGE("test hms = 完成登录 开放平台 :" + (System.currentTimeMillis() - startTime), ZSActionType.doLogin);
                startTime = System.currentTimeMillis();
                m_loginCallBackListener.onSuccess(msg);
            }

            @Override
            public void onFailed(int code) {
                m_loginCallBackListener.onFailed(code);
            }
        };
        ZSController.getInstance().doLoginOtherSDK(payload, loginListener, actionType);
    }

    /**
     * Millisecond timestamp set when doLogin starts and reset when the open-platform login
     * succeeds; it is used only for the timing logs.
     */
    long startTime;

    @Override
    public void doLogin(final Bundle loginmap) {
        startTime = System.currentTimeMillis();
        LOGE("test hms = 开始调用 dologin :" + System.currentTimeMillis(), ZSActionType.doLogin);
        // 静默地自动登录。
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.getService(m_activity, HuaweiUtil.getHuaweiIdParams()).silentSignIn();
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                HuaweiUtil.setAuthHuaweiId(authHuaweiId);
                getGamePlayer(ZSActionType.doLogin);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    LOGI("authHuaweiIdTask  fail", ZSActionType.doLogin);
                    int ecode = apiException.getStatusCode();
                    System.out.println("hms login code :" + ecode);
                    if (ecode == 7021) {
                        m_loginCallBackListener.onFailed(2050029);
                    } else {
                        HuaweiUtil.signInNewWay();
                    }
                }
            }
        });
    }

    /**
     * Parses the interactive sign-in result, which arrives as JSON in the HUAWEIID_SIGNIN_RESULT
     * extra. A null intent or an empty extra fails login with 2050013. Status 0 stores the auth id
     * and moves on to getGamePlayer, the same continuation as silent sign-in.
     */
    private void handleSignInResult(Intent data, ZSActionType actionType) {
        LOGI("handleSignInResult", actionType);
        if (null == data) {
            LOGI("handleSignInResult  data is null", actionType);
            m_loginCallBackListener.onFailed(2050013);
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            LOGI("handleSignInResult  HUAWEIID_SIGNIN_RESULT is null", actionType);
            m_loginCallBackListener.onFailed(2050013);
            return;
        }
        try {
            // fromJson fills a fresh result object from the extra's JSON; a malformed string
            // throws JSONException, which the catch at the end turns into ZSController.ERROR_JSON.
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                LOGI("Sign in success.", actionType);
                LOGI("Sign in result: " + signInResult.getStatus().getStatusCode(), actionType);
                HuaweiUtil.setAuthHuaweiId(signInResult.getHuaweiId());
                getGamePlayer(ZSActionType.doLogin);
            } else {
                LOGI("Sign in failed: " + signInResult.getStatus().getStatusCode(), actionType);
                int ecode = signInResult.getStatus().getStatusCode();
                System.out.println("hms login code :" + signInResult.getStatus().getStatusCode());
                // Maps the HMS status to a login error code. For example, status 2012 reaches the
                // caller as 2050006, while an unlisted status such as 1 becomes 2050013.
                if (ecode == 7021) {
                    m_loginCallBackListener.onFailed(2050029);
                } else if (ecode == 2012) {
                    m_loginCallBackListener.onFailed(2050006);
                } else if (ecode == 7400 || ecode == 7401) {
                    m_loginCallBackListener.onFailed(2050013);
                    // HMS init is re-run after the failure has been reported; because the listener
                    // is null, login is not retried automatically.
                    initHms(m_activity, null);
                } else {
                    m_loginCallBackListener.onFailed(2050013);
                }
            }
        } catch (JSONException e) {
            LOGI("Failed to convert json from signInResult.", actionType);
            m_loginCallBackListener.onFailed(ZSController.ERROR_JSON);
        }
    }

    /**
     * Follows the same path as getGamePlayer, but uses PlayersClientImpl.getCurrentPlayer: it logs
     * the player fields and passes the player to loginOpenPT. Failures on this path are logged
     * only.
     */
    public void getCurrentPlayer(final ZSActionType actionType) {
        // The cast requires Games.getPlayersClient to return a PlayersClientImpl; any other
        // implementation throws ClassCastException.
        PlayersClientImpl client = (PlayersClientImpl) Games.getPlayersClient(m_activity);
        final Task<Player> task = client.getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                LOGI("Failed getGamePlayer succ.-> ", actionType);
                LOGI("getCurrentPlayer succ.-> getPlayerId " + player.getPlayerId(), actionType);
                LOGI("getCurrentPlayer succ.-> getUnionId " + player.getUnionId(), actionType);
                LOGI("getCurrentPlayer succ.-> getOpenId " + player.getOpenId(), actionType);
                LOGI("getCurrentPlayer succ.-> getPlayerSign " + player.getPlayerSign(), actionType);
                LOGI("getCurrentPlayer succ.-> getSignTs " + player.getSignTs(), actionType);
                // Only whether the access token is empty is logged, never the token itself.
                LOGI("getCurrentPlayer succ.-> getAccessToken " + (TextUtils.isEmpty(player.getAccessToken()) ? "empty" : "***"), actionType);
                //开放平台自己的登录
                loginOpenPT(player, actionType);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    LOGI("Failed getCurrentPlayer.-> " + ((ApiException) e).getStatusCode(), actionType);
                }
            }
        });
    }

    /**
     * Fetches the game player for the signed-in account and hands it to loginOpenPT, which
     * completes login with the open platform. Every ApiException failure fails login with 2050013;
     * statuses 7400 and 7018 also re-run initHms with no listener.
     */
    public void getGamePlayer(final ZSActionType actionType) {

        PlayersClient client = Games.getPlayersClient(m_activity);
        LOGI(" getGamePlayer start.-> ", actionType);
        final Task<Player> task = client.getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                LOGI("Failed getGamePlayer succ.-> ", actionType);
                LOGI("getGamePlayer succ.-> getPlayerId " + player.getPlayerId(), actionType);
                LOGI("getGamePlayer succ.-> getUnionId " + player.getUnionId(), actionType);
                LOGI("getGamePlayer succ.-> getOpenId " + player.getOpenId(), actionType);
                LOGI("getGamePlayer succ.-> getPlayerSign " + player.getPlayerSign(), actionType);
                LOGI("getGamePlayer succ.-> getSignTs " + player.getSignTs(), actionType);
                LOGI("getGamePlayer succ.-> getAccessToken " + (TextUtils.isEmpty(player.getAccessToken()) ? "empty" : "***"), actionType);
                //开放平台自己的登录
                loginOpenPT(player, actionType);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    if (7400 == ((ApiException) e).getStatusCode() || 7018 == ((ApiException) e).getStatusCode()) {
                        m_loginCallBackListener.onFailed(2050013);
                        initHms(m_activity, null);
                    } else {
                        m_loginCallBackListener.onFailed(2050013);
                    }
                }
            }
        });
    }

    @Override
    public void getThirdVerifiedInfo(ZSActionType actionType) {

    }

    @Override
    public void doLogout() {
        // Logout goes only through the open platform; no Huawei sign-out call is made here.
        ZSController.getInstance().doLogout(m_logoutCallBackListener);
    }


    @Override
    public void doSwitchAccount() {
        // Account switching is reported as unsupported at once through the switch listener.
        m_switchCallBackListener.onFailed(ZSOpenCore.ERROR_NOT_SUPPORTED);
    }

    @Override
    public void doExit() {
        // Exit succeeds immediately with an empty message, with no Huawei-side call.
        m_exitCallBackListener.onSuccess("");
    }

    @Override
    public void doPay(final ZSPayInfo payInfo) {
        // Payment starts with an environment check; nothing is ordered on the open platform until
        // queryIsReady succeeds.
        queryIsReady(payInfo, ZSActionType.doPay);
    }

    /**
     * Checks the Huawei IAP environment. On success it places the order on the open platform, and
     * myZSOpenCoreRechargeCallback continues to the Huawei purchase. On failure, only
     * IapApiException status 60050 with a resolution, or status 60054, reports a pay failure;
     * other statuses are only logged.
     */
    private void queryIsReady(final ZSPayInfo payInfo, final ZSActionType actionType) {
        IapClient iapClient = Iap.getIapClient(m_activity);
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                LOGI("queryIsReady-> onSuccess", actionType);
                //向开放平台下单
                ZSPayInfoV pv = ZSPay.transformationChannelPayinfo(payInfo);
                ZSPay.pay(pv, new myZSOpenCoreRechargeCallback(payInfo));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    LOGI("queryIsReady-> " + status.getStatusCode(), actionType);
                    if (status.getStatusCode() == 60050) {
                        //60050: 需要更新支付环境
                        if (status.hasResolution()) {
                            m_payCallBackListener.onFailed(2050020);//您需要去更新支付环境,请重新下单
                        }
                    } else if (status.getStatusCode() == 60054) {
                        m_payCallBackListener.onFailed(2050005);//支付失败
                    }
                }
            }
        });
    }

    /**
     * Carries the original ZSPayInfo from the platform order step to the Huawei purchase step. On
     * success it reads orderNO from the platform's JSON reply and starts HW_createPurchaseIntent
     * with it. Platform errors pass straight to the pay listener with their own code.
     */
    private class myZSOpenCoreRechargeCallback implements IZSOpenListenter {
        private ZSPayInfo mPayInfo;

        private myZSOpenCoreRechargeCallback(ZSPayInfo payInfo) {
            mPayInfo = payInfo;
        }

        @Override
        public void onSuccess(String msg) {
            LOGI("下单成功: " + msg, ZSActionType.doPay);
            LOGI("平台下单成功，开始华为支付", ZSActionType.doPay);
            //向华为下单
            try {
                // Only text that is not valid JSON reaches the catch; a reply without orderNO
                // yields an empty string from optString.
                String orderNO = new JSONObject(msg).optString("orderNO");
                HW_createPurchaseIntent(mPayInfo, orderNO, ZSActionType.doPay);
            } catch (JSONException e1) {
                e1.printStackTrace();
                m_payCallBackListener.onFailed(ZSController.ERROR_JSON);
            }
        }

        @Override
        public void onFailed(int code) {
            m_payCallBackListener.onFailed(code);
        }
    }

    /**
     * Asks Huawei IAP for a purchase intent for the product as a consumable, with the
     * open-platform order number as developer payload. deliverProduct later reads that payload
     * back as orderCp, tying the Huawei purchase to the platform order. When the result has a
     * resolution, the payment page is launched with REQ_CODE_BUY.
     */
    private void HW_createPurchaseIntent(ZSPayInfo payInfo, String orderNo, final ZSActionType actionType) {
        //执行华为求下单
        PurchaseIntentReq req = new PurchaseIntentReq();
        //设置商品id，与APP内配置的商品id一致
        req.setProductId(payInfo.getProductId());
        //设置商品类型，IapClient.PriceType.IN_APP_CONSUMABLE：表示该商品是消耗型商品。
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        //携带开放平台订单号
        req.setDeveloperPayload(orderNo);
        LOGI("HW_createPurchaseIntent start..", actionType);
        IapClient iapClient = Iap.getIapClient(m_activity);
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                LOGI("HW_createPurchaseIntent succ..", actionType);
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    // 拉起华为支付页面，结果在onActivityResult中以20402返回
                    LOGI("HW_createPurchaseIntent hasResolution..", actionType);
                    try {
                        // The activity result for REQ_CODE_BUY is routed by onActivityResult to
                        // HW_onActivityResultBuy.
                        status.startResolutionForResult(m_activity, Constants.REQ_CODE_BUY);
                    } catch (IntentSender.SendIntentException exp) {
                        LOGE(exp.getMessage(), actionType);
                        m_payCallBackListener.onFailed(2050005);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Process the logic when the API call fails.
                LOGE("createPurchaseIntentWithPrice, fail", actionType);
                IapApiException iapApiException = (IapApiException) e;
                int errorCode = iapApiException.getStatusCode();
                LOGE("createPurchaseIntentWithPrice, fail code: " + errorCode, actionType);
                // Status 60051 triggers an owned-purchase query instead of a failure, so a
                // purchase that was paid but not consumed earlier can be delivered and consumed
                // now.
                if (errorCode == 60051) {
                    LOGE("queryPurchases " + errorCode, actionType);
                    queryPurchases(null, actionType); // 表示查询订单
                } else {
                    m_payCallBackListener.onFailed(2050005);
                }
            }
        });
    }

    /**
     * Turns the payment page's result intent into a PurchaseResultInfo and branches on its return
     * code. Codes -1 and 60051 share one owned-purchase query, and 0 delivers the purchase with
     * its data and signature. Code 60000 fails with 2050004, and any other code fails with
     * 2050005.
     */
    private void HW_onActivityResultBuy(Intent data, ZSActionType actionType) {
        if (data == null) {
            LOGE("onActivityResultBuy data is null", actionType);
            m_payCallBackListener.onFailed(2050005);
        } else {
            PurchaseResultInfo purchaseIntentResult = Iap.getIapClient(m_activity).parsePurchaseResultInfoFromIntent(data);
            LOGI("拉起支付结果：" + purchaseIntentResult.getReturnCode(), actionType);
            switch (purchaseIntentResult.getReturnCode()) {
                // The -1 case has no break, so a cancelled payment also runs the owned-purchase
                // query and picks up any purchase that was paid but not yet consumed.
                case -1:
                    //用户取消支付- -1
                case 60051:
                    //商品已拥有，不支持重复购买- 60051
                    queryPurchases(null, actionType); // 表示查询订单
                    break;
                case 0:
                    //支付成功- 0
                    deliverProduct(purchaseIntentResult.getInAppPurchaseData(), purchaseIntentResult.getInAppDataSignature(), actionType);
                    break;
                case 60000:
                    //参数错误- 60000
                    m_payCallBackListener.onFailed(2050004);
                    break;
                default:
                    //其他状态
                    m_payCallBackListener.onFailed(2050005);
                    break;
            }
        }
    }


    @Override
    public void doQueryPurchasesThird() {
        // The third-party purchase query starts from the first page, with a null continuation
        // token.
        queryPurchases(null, ZSActionType.doQueryPurchasesThird);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Each resume shows the buoy again, matching the hide in onPause.
        showFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        dismissFloatView(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        LOGI("onActivityResult  requestCode:" + requestCode, ZSActionType.onActivityResult);
        LOGI("onActivityResult  resultCode:" + resultCode, ZSActionType.onActivityResult);
        if (Constants.SIGN_IN_INTENT == requestCode) {
            //登录
            handleSignInResult(data, ZSActionType.onActivityResult);
        } else if (Constants.PAY_PROTOCOL_INTENT == requestCode || Constants.PAY_INTENT == requestCode) {
            //无需处理
        } else if (Constants.REQ_CODE_BUY == requestCode) {
            //支付
            LOGI("HW_onActivityResultBuy ", ZSActionType.onActivityResult);
            HW_onActivityResultBuy(data, ZSActionType.onActivityResult);
        } else if (Constants.REQ_CODE_LOGIN == requestCode) {
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (null != data) {
                returnCode = data.getIntExtra("returnCode", -1);
            }
        }
    }

    /**
     * Lists the consumable purchases the account owns, one page per call, and passes each record
     * and its signature to deliverProduct. A non-empty continuation token in the result triggers a
     * recursive call for the next page, so every page is visited. A null result or a failed call
     * reports 2050005 to the pay listener.
     */
    private void queryPurchases(final String continuationToken, final ZSActionType actionType) {
        // Obtain an IapClient instance.
        IapClient iapClient = Iap.getIapClient(m_activity);
        // Construct an OwnedPurchasesReq object.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // priceType: 0: consumable; 1: non-consumable; 2: subscription
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        // Null asks for the first page; later pages pass the token taken from the previous result.
        req.setContinuationToken(continuationToken);
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(req);
        LOGI("查询订单请求", actionType);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                LOGI("obtainOwnedPurchases, success", actionType);
                if (result == null) {
                    LOGI("obtainOwnedPurchases result is null", actionType);
                    m_payCallBackListener.onFailed(2050005);
                    return;
                }
                LOGI("obtainOwnedPurchases, success", actionType);
                if (result.getInAppPurchaseDataList() != null) {
                    LOGI("obtainOwnedPurchases, 2 ", actionType);
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    // The data and signature lists are read by the same index, so entry i of one
                    // must belong to entry i of the other. With three records, deliverProduct runs
                    // three times, and each run may report to the pay listener.
                    List<String> inAppSignature = result.getInAppSignature();
                    LOGI("inAppPurchaseDataList,size： " + inAppPurchaseDataList.size(), actionType);
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppPurchaseDataSignature = inAppSignature.get(i);
                        LOGI("deliverProduct : " + inAppPurchaseData, actionType);
                        deliverProduct(inAppPurchaseData, inAppPurchaseDataSignature, actionType);
                    }
                }
                else {
                    LOGI("getInAppPurchaseDataList, is null", actionType);
                }
                // The deliveries for this page are all started before the next page is requested.
                if (!TextUtils.isEmpty(result.getContinuationToken())) {
                    LOGI("result.getContinuationToken() : " + result.getContinuationToken(), actionType);
                    queryPurchases(result.getContinuationToken(), actionType);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // API call failed. Process the logic here.
                LOGI("查询订单结果：0, " + e.getMessage(), actionType);
                m_payCallBackListener.onFailed(2050005);
            }
        });
    }


    /**
     * Verifies the record's signature with HMS_pay_publicKey through CipherUtil.doCheck. For
     * records whose purchaseState is 0, it then asks the platform server to deliver the goods
     * through deliverHMSGoods. On delivery success it consumes the purchase and reports the
     * developer payload to the pay listener; on delivery failure it reports 2050024. Records in
     * any other state produce no callback, and a parse error is only logged.
     */
    private void deliverProduct(String inAppPurchaseDataStr, String inAppPurchaseDataSignature, final ZSActionType actionType) {
        if (!CipherUtil.doCheck(inAppPurchaseDataStr, inAppPurchaseDataSignature, HMS_pay_publicKey)) {
            LOGI("签名验证失败", actionType);
            m_payCallBackListener.onFailed(2050005);
            return;
        }

        final IapClient iapClient = Iap.getIapClient(m_activity);

        try {
            LOGI("deliverProduct请求发货", actionType);
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
            if (inAppPurchaseDataBean.getPurchaseState() == 0) {
                final String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                final String tmpProductId = inAppPurchaseDataBean.getProductId();
                // orderCp is the developerPayload set in HW_createPurchaseIntent, which is the
                // open-platform order number.
                final String orderCp = inAppPurchaseDataBean.getDeveloperPayload();
                // The application should provide the user with the rights and interests corresponding to tmpProductId.
                LOGI("DeliverHMSGoods inAppPurchaseDataStr:" + inAppPurchaseDataStr, actionType);
                LOGI("DeliverHMSGoods orderCp:" + orderCp, actionType);
                LOGI("DeliverHMSGoods tmpProductId:" + tmpProductId, actionType);
                deliverHMSGoods(inAppPurchaseDataStr, inAppPurchaseDataSignature, orderCp, new IZSOpenListenter() {
                    @Override
                    public void onFailed(int errCode) {
                        LOGI("发货失败:" + errCode, actionType);
                        m_payCallBackListener.onFailed(2050024);
                    }

                    @Override
                    public void onSuccess(String retMsg) {
                        // Consume the product.
                        consumeOwnedPurchase(iapClient, purchaseToken, orderCp, actionType);
                        LOGI("发货成功:" + retMsg, actionType);
                        // The pay listener gets the order number without waiting for the consume
                        // task to finish.
                        m_payCallBackListener.onSuccess(orderCp);

                    }
                }, actionType);
            }
        } catch (JSONException e) {
            LOGI("delivery:" + e.getMessage(), actionType);
        }
    }

    /**
     * Posts the signed purchase data and the order number to the platform server. Results are
     * forwarded to resultListener, which may be null.
     */
    public void deliverHMSGoods(String inAppPurchaseData, String inAppDataSignature, String orderNo, final IZSOpenListenter resultListener, final ZSActionType actionType) {

        // The wrapper checks for a null resultListener, so the HTTP handler below can forward
        // results without its own checks.
        IZSOpenListenter callback = new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                if (resultListener != null) {
                    resultListener.onSuccess(msg);
                }
            }

            @Override
            public void onFailed(int code) {
                if (resultListener != null) {
                    resultListener.onFailed(code);
                }
            }
        };
        // The body holds the raw purchase JSON, its signature, and the order number as orderNO; a
        // JSONException here is only printed, leaving out any field not yet added.
        JSONObject payload = new JSONObject();
        try {
            payload.put("inAppPurchaseData", inAppPurchaseData);
            payload.put("inAppDataSignature", inAppDataSignature);
            payload.put("orderNO", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply counts as a success only with code 0 and success true. For example,
        // {"code":0,"success":false} fails with code 0, and {"code":5} fails with 5.
        IZSHttpListenter listener = new IZSHttpListenter(15, callback) {
            @Override
            public void onSuccess(String msg) {
                ZSLog.info(TAG, actionType, "deliverHMSGoods:" + msg);
                try {
                    JSONObject obj = new JSONObject(msg);
                    int code = obj.optInt("code");
                    if (code == 0) {
                        // getBoolean throws when success is missing, so a reply with code 0 and no
                        // success field ends in ERROR_JSON; a missing code also reads as 0 through
                        // optInt.
                        boolean isSuccess = obj.getBoolean("success");
                        if (isSuccess) {
                            mCallBack.onSuccess("");
                        } else {
                            mCallBack.onFailed(code);
                        }
                    } else {
                        mCallBack.onFailed(code);
                    }
                } catch (JSONException e1) {
                    mCallBack.onFailed(ZSController.ERROR_JSON);
                }
            }
        };
        // Posts to the Huawei pay-back URL from URLUtil; the listener above handles the reply
        // asynchronously.
        ZSHttpUtil.post(URLUtil.getUrPayBackHuawei(), payload.toString(), listener, actionType);
    }

    /**
     * Tells Huawei IAP that a delivered consumable is used up, identifying it by its purchase
     * token and sending the order number as developer challenge. Both outcomes are only logged and
     * no listener is told, so callers do not learn whether consumption succeeded. The method is
     * static and uses the IapClient the caller passes in.
     */
    public static void consumeOwnedPurchase(IapClient iapClient, String purchaseToken, String orderCp, final ZSActionType actionType) {
        LOGI("通知华为消耗", actionType);
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // Parse purchaseToken from InappPurchaseData in the OwnedPurchasesResult object.
        req.setPurchaseToken(purchaseToken);
        req.setDeveloperChallenge(orderCp);
        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Obtain the result information.
                LOGI("consumeOwnedPurchase success", actionType);
                LOGI(result.toString(), actionType);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The error information can be found in OrderStatusCode.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    LOGI("consumeOwnedPurchase fail, IapApiException returnCode: " + returnCode, actionType);
                } else {
                    // Other external errors
                    LOGI(e.getMessage(), actionType);
                }
            }
        });
    }

    @Override
    protected String getVersion() {
        return "2.03.57";
    }


    /**
     * App market content provider that getHuaWeiCursor reads; the INDEX_* constants below are
     * column positions in the row it returns.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    // 进入应用市场的时间
    private static final int INDEX_ENTER_AG_TIME = 1;
    // 应用安装完成的时间
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    // 开始下载应用的时间
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    // TRACK_ID
    private static final int INDEX_TRACKID = 4;
    // REFERRER_EX
    private static final int INDEX_REFERRER_EX = 5;

    /**
     * Queries the app market provider with this app's package name as the only selection argument.
     * It copies columns 1 to 5 of the first row into a JSON object under the INDEX_* names. If the
     * query fails, returns null, or has too few columns, nothing is copied and null is returned.
     * The cursor is closed in finally on every path.
     */
    public String getHuaWeiCursor() {
        ZSLog.info(TAG, "getHuaWeiCursor start ");
        Cursor cursor = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = m_activity.getContentResolver();
        String pkgName = m_activity.getPackageName();
        String[] selectionArgs = new String[]{pkgName};
        JSONObject msg = new JSONObject();
        try {
            cursor = contentResolver.query(uri, null, null,
                    selectionArgs, null);
            if (cursor != null) {
                // If the cursor has no rows, the getString calls below throw, and the catch leads
                // to a null return.
                cursor.moveToFirst();
                ZSLog.info(TAG, "packageName= " + pkgName);
                // The cursor must have more than INDEX_TRACKID columns, so at least 5 while
                // INDEX_TRACKID is 4; otherwise the market is logged as unsupported.
                if (cursor.getColumnCount() > INDEX_TRACKID) {

                    ZSLog.info(TAG, "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    ZSLog.info(TAG, "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    ZSLog.info(TAG, "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    ZSLog.info(TAG, "track id = " + cursor.getString(INDEX_TRACKID));
                    ZSLog.info(TAG, "track id = " + cursor.getString(INDEX_TRACKID));

                    msg.put("INDEX_ENTER_AG_TIME", cursor.getString(INDEX_ENTER_AG_TIME));
                    msg.put("INDEX_INSTALLED_FINISH_TIME", cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    msg.put("INDEX_START_DOWNLOAD_TIME", cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    msg.put("INDEX_TRACKID", cursor.getString(INDEX_TRACKID));
                    msg.put("INDEX_REFERRER_EX", cursor.getString(INDEX_REFERRER_EX));

                } else {
                    ZSLog.error(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZSLog.error(TAG, "getHuaWeiCursor fail " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String s = null;
        // An empty JSON object means nothing was read, so null is returned instead of "{}".
        if (msg.length() == 0) {
            ZSLog.info(TAG, "msg = null");
        } else {
            s = msg.toString();
        }
        return s;

    }

    @Override
    public void reportData(Activity context, HashMap<String, Object> dataMap) {
        LOGI("reportData START", ZSActionType.reportData);
        try {
            String roleid = "";
            String rolename = "";
            if (dataMap.containsKey("roleid")) {
                roleid = (String) dataMap.get("roleid");
            }
            if (dataMap.containsKey("rolename")) {
                rolename = (String) dataMap.get("rolename");
            }
            if (!TextUtils.isEmpty(roleid)&&!TextUtils.isEmpty(rolename)) {
                PlayerRoleInfo info = new PlayerRoleInfo();
                info.setRoleId(roleid);
                info.setRoleName(rolename);
                if (dataMap.containsKey("zoneid")) {
                    String zoneid = (String) dataMap.get("zoneid");
                    info.setServerId(zoneid);
                }
                if (dataMap.containsKey("zonename")) {
                    String zonename = (String) dataMap.get("zonename");
                    info.setServerName(zonename);
                }
                PlayersClient client = Games.getPlayersClient(m_activity);
                LOGI("savePlayerRole ff", ZSActionType.reportData);
                // The task returned by savePlayerRole is not observed, so its outcome is neither
                // logged nor reported.
                client.savePlayerRole(info);
            } else {
                LOGE("roleid 或  rolename参数缺失或未正常赋值 ", ZSActionType.reportData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
