/*
 * Keeps the platform session in a lazily created singleton that holds the token, the openid and
 * the accounts logged in so far. request is the one path to the server: it adds the token and
 * packageCode to the body, posts it, and turns the reply into onSuccess or onFailed.
 * doLoginOtherSDK and doLogout build on it and change the session only after a successful reply.
 * Until a login succeeds, every request goes out with an empty token.
 */
package com.solratec.zsopensdk;

import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.network.ZSHttpUtil;
import com.solratec.opencore.ZSApplication;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.util.URLUtil;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform account: login exchange, logout and every request that the session's token goes
 * with. Replies are JSON {"code":0,"data":{…}}: code 0 answers onSuccess with the data's text,
 * any other code answers onFailed with it, and a reply that is not JSON gives 2050019.
 */
public class ZSController {
    public static final int ERROR_JSON = 2050019;
    private static final String TAG = "ZSController";
    private static ZSController sInstance;
    private String mToken = "";
    private String mOpenId = "";
    private final List<String> mAccountInfos = new ArrayList<>();

    /**
     * Synchronized so that two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized ZSController getInstance() {
        if (sInstance == null) {
            sInstance = new ZSController();
        }
        return sInstance;
    }

    public String getToken() {
        return mToken;
    }

    /** The accounts logged in since the app started, newest last, each as its login data. */
    public List<String> getAccountInfos() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(mAccountInfos);
    }

    /** Posts body, with the session token and package code added, to the platform path. */
    public void request(String path, JSONObject body, final IZSOpenListenter listener, final ZSActionType actionType) {
        try {
            // The caller's body is changed in place and keeps the added token and packageCode
            // afterwards.
            body.put("token", mToken);
            body.put("packageCode", ZSProperties.getValue(ZSApplication.getContext(), "packageCode", actionType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZSHttpUtil.post(URLUtil.getUrl(path), body.toString(), new IZSHttpListenter(15, listener) {
            @Override
            public void onSuccess(String msg) {
                ZSLog.info(TAG, actionType, "reply: " + msg);
                try {
                    JSONObject reply = new JSONObject(msg);
                    // getInt throws when code is missing or not a number; like text that is not
                    // JSON, that ends in onFailed(ERROR_JSON).
                    int code = reply.getInt("code");
                    if (code == 0) {
                        JSONObject data = reply.optJSONObject("data");
                        // A success without a data object is passed on as "", e.g. {"code":0}
                        // gives onSuccess("").
                        mCallBack.onSuccess(data == null ? "" : data.toString());
                    } else {
                        // The server's non-zero code is passed on unchanged, e.g. {"code":3} gives
                        // onFailed(3).
                        mCallBack.onFailed(code);
                    }
                } catch (JSONException e) {
                    mCallBack.onFailed(ERROR_JSON);
                }
            }
        }, actionType);
    }

    /** Exchanges the channel's login for a platform session; the data carries "token" and "openid". */
    public void doLoginOtherSDK(JSONObject payload, final IZSOpenListenter listener, ZSActionType actionType) {
        try {
            // Adds the active channel's login business type; request then adds the token, which is
            // empty or left over from an earlier login, and packageCode.
            payload.put("businessType", ZSOpenCore.getInstance().getChannel().businessType_login);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("/user/loginOtherSDK", payload, new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject data = new JSONObject(msg);
                    // getString throws when the data has no "token", so such a reply is reported
                    // as ERROR_JSON and the stored token stays as it was.
                    mToken = data.getString("token");
                    mOpenId = data.optString("openid");
                    // Loops over a copy so entries can be removed from the real list. Any earlier
                    // entry with the same openid is dropped, so each account appears once, at the
                    // end; logging in A, B, then A again leaves [B, A].
                    for (String info : new ArrayList<>(mAccountInfos)) {
                        if (mOpenId.equals(new JSONObject(info).optString("openid"))) {
                            mAccountInfos.remove(info);
                        }
                    }
                    mAccountInfos.add(msg);
                } catch (JSONException e) {
                    listener.onFailed(ERROR_JSON);
                    return;
                }
                // The caller receives the full login data text, the same string just added to the
                // account list.
                listener.onSuccess(msg);
            }

            @Override
            public void onFailed(int code) {
                listener.onFailed(code);
            }
        }, actionType);
    }

    /** Ends the platform session; the token is dropped once the server agrees. */
    public void doLogout(final IZSListener listener) {
        ZSLog.info(TAG, ZSActionType.doLogout, "logout " + mOpenId);
        request("/user/logout", new JSONObject(), new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                // The local session is cleared only here; when the server refuses, the token and
                // openid stay as they were.
                mToken = "";
                mOpenId = "";
                listener.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                listener.onFailed(code);
            }
        }, ZSActionType.doLogout);
    }
}
