// Stand-in for the HMS type com.huawei.hms.support.hwid.result.HuaweiIdAuthResult (not the real SDK): parses the sign-in page's JSON result.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {"status":{"statusCode":N},"huaweiId":{"openId":...}}. "status" is required; "huaweiId"
 * is present only for a successful sign-in.
 */
public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult() {
    }

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        status = new Status(root.getJSONObject("status").getInt("statusCode"));
        JSONObject id = root.optJSONObject("huaweiId");
        huaweiId = id == null ? null : AuthHuaweiId.fromJson(id);
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthHuaweiId getHuaweiId() {
        return huaweiId;
    }
}
