// Stand-in for the HMS type com.huawei.hms.support.hwid.request.HuaweiIdAuthParams (not the real SDK): a named set of HUAWEI ID sign-in parameters.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    /** The default parameters for a game sign-in. */
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams("game");

    private final String name;

    public HuaweiIdAuthParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "HuaweiIdAuthParams{" + name + "}";
    }
}
