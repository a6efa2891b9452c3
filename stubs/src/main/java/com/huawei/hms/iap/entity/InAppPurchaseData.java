// Stand-in for the HMS type com.huawei.hms.iap.entity.InAppPurchaseData (not the real SDK): parses purchase data JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "productId", "purchaseToken", "developerPayload", "purchaseState" and "purchaseTime". A
 * missing purchaseState reads as -1, so absent data never counts as purchased (state 0).
 */
public class InAppPurchaseData {
    private final String productId;
    private final String purchaseToken;
    private final String developerPayload;
    private final int purchaseState;
    private final long purchaseTime;

    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("purchase data is null");
        }
        JSONObject obj = new JSONObject(json);
        productId = obj.optString("productId", null);
        purchaseToken = obj.optString("purchaseToken", null);
        developerPayload = obj.optString("developerPayload", null);
        purchaseState = obj.optInt("purchaseState", -1);
        purchaseTime = obj.optLong("purchaseTime", 0L);
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
