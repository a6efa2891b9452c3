package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.AppUpdateClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 13: the SDK's update check and download, and Huawei's app-update check. */
public class UpdateTest extends AppTestBase {

    @After
    public void noNewerVersion() {
        server.setLatestVersion(0, new byte[0]);
    }

    @Test
    public void newerVersionIsDownloadedWithProgress() throws Exception {
        server.setLatestVersion(2, new byte[200000]);
        launch();
        assertEquals("true", await("onCheckUpdateResult").getString("Result"));
        assertEquals("2", await("onStartUpdating").getString("Result"));
        await("onUpdateProgress");
        assertEquals("complete", await("onUpdateCompleted").getString("Result"));
    }

    @Test
    public void cancelledCompulsoryHuaweiUpdateReachesTheExitListener() throws Exception {
        AppUpdateClient.setCompulsoryUpdateCancel(true);
        launch();
        assertTrue(ShadowLog.getLogsForTag("UnityTag").stream()
                .anyMatch(log -> log.msg.startsWith("ExitCallBack not regist call back method code=0")));
    }
}
