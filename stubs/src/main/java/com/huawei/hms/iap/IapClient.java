// Stand-in for the HMS type com.huawei.hms.iap.IapClient (not the real SDK): the purchase API over the process-wide store kept in Iap.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Every client of the process shares one store (see Iap). The payment page is not shown: its
 * answer for a given pay Intent is built by Iap.purchaseResult.
 */
public class IapClient {

    public static class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
    }

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    /** Succeeds unless Iap.setEnvReadyStatus set a non-zero code. */
    public Task<IsEnvReadyResult> isEnvReady() {
        int status = Iap.getEnvReadyStatus();
        if (status != 0) {
            // Account not signed in (60050) is resolved by signing in; other codes have no resolution.
            Intent resolution = status == Iap.ORDER_HWID_NOT_LOGIN ? new Intent(Iap.ACTION_SIGN_IN) : null;
            return Task.failure(new IapApiException(new Status(status, resolution)));
        }
        return Task.success(new IsEnvReadyResult(0));
    }

    /**
     * Fails with 60000 without a product id and with 60051 while that product is owned and not yet
     * consumed; otherwise the Status resolves to the pay Intent.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (req == null || TextUtils.isEmpty(req.getProductId())) {
            return Task.failure(new IapApiException(Iap.ORDER_STATE_PARAM_ERROR));
        }
        if (Iap.isOwned(req.getProductId())) {
            return Task.failure(new IapApiException(Iap.ORDER_PRODUCT_OWNED));
        }
        // Any non-empty product id that is not already owned gets a pay Intent here. The real
        // client asks the IAP server first and fails for a product that server does not know.
        Intent pay = new Intent(Iap.ACTION_PAY);
        pay.putExtra(Iap.EXTRA_PRODUCT_ID, req.getProductId());
        pay.putExtra(Iap.EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        pay.putExtra(Iap.EXTRA_PRICE_TYPE, req.getPriceType());
        return Task.success(new PurchaseIntentResult(new Status(0, pay)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(Iap.ORDER_STATE_CANCEL, null, null);
        }
        return new PurchaseResultInfo(data.getIntExtra(Iap.EXTRA_RETURN_CODE, Iap.ORDER_STATE_CANCEL),
                data.getStringExtra(Iap.EXTRA_PURCHASE_DATA), data.getStringExtra(Iap.EXTRA_SIGNATURE));
    }

    /** All owned, unconsumed purchases of the requested price type, in purchase order, on one page. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // Only the price type is read from the request. Its continuation token is ignored, so
        // every call returns the same full list, while the real client can return results in pages
        // linked by continuation tokens.
        int priceType = req == null ? PriceType.IN_APP_CONSUMABLE : req.getPriceType();
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        Iap.listOwned(priceType, data, signatures);
        return Task.success(new OwnedPurchasesResult(data, signatures, null));
    }

    /** Removes the owned purchase with the request's token; fails with 60052 when none is owned. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String token = req == null ? null : req.getPurchaseToken();
        String productId = Iap.consume(token);
        if (productId == null) {
            return Task.failure(new IapApiException(Iap.ORDER_PRODUCT_NOT_OWNED));
        }
        return Task.success(new ConsumeOwnedPurchaseResult(0, token, productId, req.getDeveloperChallenge()));
    }
}
