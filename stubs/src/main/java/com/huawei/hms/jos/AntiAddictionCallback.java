// Stand-in for the HMS type com.huawei.hms.jos.AntiAddictionCallback (not the real SDK): told when the anti-addiction check ends play.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
