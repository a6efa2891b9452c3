// Stand-in for the HMS type com.huawei.hms.utils.ResourceLoaderUtil (not the real SDK): only stores the context it is given.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context mContext;

    private ResourceLoaderUtil() {
    }

    public static void setmContext(Context context) {
        mContext = context;
    }

    public static Context getmContext() {
        return mContext;
    }
}
