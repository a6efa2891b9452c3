// Stand-in for the HMS type com.huawei.hms.common.ApiException (not the real SDK): an exception carrying an HMS status code.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Takes a bare code; HMS builds it from a Status.
     */
    public ApiException(int statusCode) {
        this(statusCode, "HMS status " + statusCode);
    }

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
