// Stand-in for the HMS type com.huawei.hms.iap.Iap (not the real SDK): hands out IapClient and holds the process-wide purchase store.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The store answers unpaid: the payment page result from purchaseResult is a cancellation unless a
 * test has handed over a signing key with setTestPayKey. With a key, purchases are signed with
 * SHA256withRSA and stay owned until consumed.
 */
public class Iap {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String EXTRA_PRICE_TYPE = "priceType";
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    public static final String EXTRA_SIGNATURE = "inAppDataSignature";

    /**
     * Unlike HMS OrderStatusCode, where cancellation is 60000, a bad parameter 60001 and -1 a
     * general failure, this stub answers a cancellation with -1 and a bad parameter with 60000.
     */
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = -1;
    public static final int ORDER_STATE_PARAM_ERROR = 60000;
    public static final int ORDER_HWID_NOT_LOGIN = 60050;
    public static final int ORDER_PRODUCT_OWNED = 60051;
    public static final int ORDER_PRODUCT_NOT_OWNED = 60052;

    private static final class Owned {
        final String productId;
        final int priceType;
        final String data;
        final String signature;

        Owned(String productId, int priceType, String data, String signature) {
            this.productId = productId;
            this.priceType = priceType;
            this.data = data;
            this.signature = signature;
        }
    }

    /** Owned, unconsumed purchases by purchase token, in purchase order. */
    private static final Map<String, Owned> owned = new LinkedHashMap<>();
    private static PrivateKey testPayKey;
    private static int envReadyStatus = 0;

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }

    /** Test hook (only a test may call it): the key that signs purchases; null makes every payment a cancellation again. */
    public static synchronized void setTestPayKey(PrivateKey key) {
        testPayKey = key;
    }

    /** Test hook: 0 (default) makes isEnvReady succeed; any other code makes it fail with IapApiException(code). */
    public static synchronized void setEnvReadyStatus(int status) {
        envReadyStatus = status;
    }

    static synchronized int getEnvReadyStatus() {
        return envReadyStatus;
    }

    /** Test hook: no key, no owned purchases, environment ready. */
    public static synchronized void reset() {
        testPayKey = null;
        owned.clear();
        envReadyStatus = 0;
    }

    /** Test hook: how many purchases are owned and not yet consumed. */
    public static synchronized int getOwnedCount() {
        return owned.size();
    }

    /**
     * Test hook: the Intent the payment page returns for {@code payIntent} (from the Status
     * resolution of createPurchaseIntent). Without a key: "returnCode" -1 (cancelled). With a key:
     * 60000 for a missing product id, 60051 if it is already owned, else 0 with signed
     * "inAppPurchaseData" and "inAppDataSignature", and the purchase is recorded as owned.
     */
    public static synchronized Intent purchaseResult(Intent payIntent) {
        Intent result = new Intent();
        if (testPayKey == null) {
            result.putExtra(EXTRA_RETURN_CODE, ORDER_STATE_CANCEL);
            return result;
        }
        String productId = payIntent == null ? null : payIntent.getStringExtra(EXTRA_PRODUCT_ID);
        if (TextUtils.isEmpty(productId)) {
            result.putExtra(EXTRA_RETURN_CODE, ORDER_STATE_PARAM_ERROR);
            return result;
        }
        if (isOwned(productId)) {
            result.putExtra(EXTRA_RETURN_CODE, ORDER_PRODUCT_OWNED);
            return result;
        }
        String token = UUID.randomUUID().toString();
        String data;
        String signature;
        try {
            JSONObject json = new JSONObject();
            json.put("productId", productId);
            json.put("purchaseToken", token);
            json.put("developerPayload", payIntent.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
            json.put("purchaseState", 0);
            json.put("purchaseTime", System.currentTimeMillis());
            data = json.toString();
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(testPayKey);
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            signature = Base64.getEncoder().encodeToString(signer.sign());
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot sign purchase data", e);
        }
        int priceType = payIntent.getIntExtra(EXTRA_PRICE_TYPE, IapClient.PriceType.IN_APP_CONSUMABLE);
        owned.put(token, new Owned(productId, priceType, data, signature));
        result.putExtra(EXTRA_RETURN_CODE, ORDER_STATE_SUCCESS);
        result.putExtra(EXTRA_PURCHASE_DATA, data);
        result.putExtra(EXTRA_SIGNATURE, signature);
        return result;
    }

    static synchronized boolean isOwned(String productId) {
        for (Owned o : owned.values()) {
            if (o.productId.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    static synchronized void listOwned(int priceType, List<String> data, List<String> signatures) {
        for (Owned o : owned.values()) {
            if (o.priceType == priceType) {
                data.add(o.data);
                signatures.add(o.signature);
            }
        }
    }

    /** Removes the purchase with that token and returns its product id, or null when none is owned. */
    static synchronized String consume(String token) {
        if (token == null) {
            return null;
        }
        Owned o = owned.remove(token);
        return o == null ? null : o.productId;
    }
}
