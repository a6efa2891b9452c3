/*
 * Answers an OAID request at once, on the calling thread: a nonzero failCode goes to
 * onSupportOaid(false, failCode), otherwise ID goes to onOnIdsAvalid.
 */
package com.solratec.plugin.oaid;

import android.content.Context;

import com.solratec.listener.IZSOaidListenter;

/** The older OAID plugin ("oaid") as the tests plug it in: answers ID, or fails with failCode. */
public class MiitAPI {
    public static final String ID = "older-plugin-oaid";
    /**
     * Static, so a value set by one test stays until it is set back to 0.
     */
    public static int failCode;

    public static void getDeviceIds(Context context, IZSOaidListenter listener) {
        if (failCode != 0) {
            listener.onSupportOaid(false, failCode);
        } else {
            listener.onOnIdsAvalid(ID);
        }
    }
}
