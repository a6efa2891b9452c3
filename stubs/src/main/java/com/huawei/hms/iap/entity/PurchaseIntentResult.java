// Stand-in for the HMS type com.huawei.hms.iap.entity.PurchaseIntentResult (not the real SDK): a status whose resolution opens the payment page.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
