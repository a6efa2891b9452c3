// Stand-in for the HMS type com.huawei.hms.iap.entity.IsEnvReadyResult (not the real SDK): the payment environment is ready.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
