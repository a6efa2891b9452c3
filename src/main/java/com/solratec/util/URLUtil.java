/*
 * Builds platform addresses by appending a path to the configured base address.
 */
package com.solratec.util;

import com.solratec.opencore.ZSApplication;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;

/** Addresses of the platform server, under the base address that the settings' "serverUrl" gives. */
public class URLUtil {
    public static String getUrl(String path) {
        // Nothing is added between the parts; a missing serverUrl yields the bare path, because
        // getValue then returns "".
        return ZSProperties.getValue(ZSApplication.getContext(), "serverUrl", ZSActionType.platform) + path;
    }

    /** Where the channel reports a paid Huawei purchase for delivery. */
    public static String getUrPayBackHuawei() {
        return getUrl("/pay/huawei/deliver");
    }
}
