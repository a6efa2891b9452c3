// Stand-in for the HMS type com.huawei.hms.iap.IapApiException (not the real SDK): an ApiException from the in-app purchase API, with its Status.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    private final Status status;

    public IapApiException(int statusCode) {
        this(new Status(statusCode));
    }

    public IapApiException(Status status) {
        super(status.getStatusCode(), "IAP status " + status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
