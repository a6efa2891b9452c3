// Stand-in for the WeChat share (wechat) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.wechat;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.solratec.listener.IZSListener;

/**
 * Plugin "wechat". No share sheet is opened; the stand-in only checks its input: a share with a
 * title, a URL and an image answers onSuccess(), anything else onFailed(2050005).
 */
public class ZSWechatAPI {
    private static final String TAG = "wechat";

    /** Failure code for a share request missing its title, URL or image. */
    private static final int CODE_BAD_PARAM = 2050005;

    private ZSWechatAPI() {
    }

    public static void share(String shareType, String title, String content, String url, Bitmap img,
            IZSListener listener) {
        String image = img == null ? "null" : ("bitmap " + img.getWidth() + "x" + img.getHeight());
        log("share", shareType, title, content, url, image);
        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && img != null) {
            listener.onSuccess();
        } else {
            listener.onFailed(CODE_BAD_PARAM);
        }
    }

    /** Joins the arguments with ", " after the method name; callbacks are left out of the line. */
    private static void log(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method);
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? " " : ", ").append(args[i]);
        }
        Log.i(TAG, sb.toString());
    }
}
