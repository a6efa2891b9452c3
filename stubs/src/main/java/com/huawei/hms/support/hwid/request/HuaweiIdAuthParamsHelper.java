// Stand-in for the HMS type com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper (not the real SDK): builds a copy of the given parameters.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams base;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        this.base = base;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(base == null ? "default" : base.getName());
    }
}
