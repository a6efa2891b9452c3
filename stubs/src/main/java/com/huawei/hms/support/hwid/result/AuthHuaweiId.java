// Stand-in for the HMS type com.huawei.hms.support.hwid.result.AuthHuaweiId (not the real SDK): the signed-in HUAWEI ID account.
package com.huawei.hms.support.hwid.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHuaweiId {
    private final String openId;
    private final String unionId;

    public AuthHuaweiId(String openId, String unionId) {
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    /** The JSON form used in the sign-in page result: {"openId":...,"unionId":...}. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("openId", openId);
        json.put("unionId", unionId);
        return json;
    }

    public static AuthHuaweiId fromJson(JSONObject json) {
        return new AuthHuaweiId(json.optString("openId", null), json.optString("unionId", null));
    }

    @Override
    public String toString() {
        return "AuthHuaweiId{openId=" + openId + "}";
    }
}
