// Stand-in for the HMS type com.huawei.hms.jos.JosAppsClient (not the real SDK): init remembers its AppParams in JosApps and succeeds a moment later on the main thread, as the connection to HMS Core would.
package com.huawei.hms.jos;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    /** How long connecting to HMS Core takes here, in milliseconds. */
    public static final long CONNECT_MILLIS = 300;

    JosAppsClient() {
    }

    public Task<Void> init(AppParams params) {
        JosApps.recordInit(params);
        final Task<Void> task = new Task<>();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                task.complete(null);
            }
        }, CONNECT_MILLIS);
        return task;
    }
}
