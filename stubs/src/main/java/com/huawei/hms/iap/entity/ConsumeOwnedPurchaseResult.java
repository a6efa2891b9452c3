// Stand-in for the HMS type com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult (not the real SDK): what was consumed.
package com.huawei.hms.iap.entity;

/**
 * Immutable record of one consume answer: return code, purchase token, product id and developer
 * challenge, all fixed by the constructor.
 */
public class ConsumeOwnedPurchaseResult {
    private final int returnCode;
    private final String purchaseToken;
    private final String productId;
    private final String developerChallenge;

    public ConsumeOwnedPurchaseResult(int returnCode, String purchaseToken, String productId, String developerChallenge) {
        this.returnCode = returnCode;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.developerChallenge = developerChallenge;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperChallenge() {
        return developerChallenge;
    }

    @Override
    public String toString() {
        return "ConsumeOwnedPurchaseResult{returnCode=" + returnCode + ", productId=" + productId
                + ", purchaseToken=" + purchaseToken + ", developerChallenge=" + developerChallenge + "}";
    }
}
