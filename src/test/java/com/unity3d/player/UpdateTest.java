/*
 * Sets the test server's latest version before launch so the start-up update check finds it, then
 * follows the update messages to the installer intent, a failing installer, and the Huawei
 * compulsory-update cancel path. The latest version goes back to 0 after every test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The SDK's update check and download, and Huawei's app-update check. */
public class UpdateTest extends AppTestBase {

    @After
    public void noNewerVersion() {
        server.setLatestVersion(0, new byte[0]);
    }

    @Test
    public void newerVersionIsDownloadedWithProgress() throws Exception {
        byte[] apk = new byte[200000];
        // A fixed seed gives random but repeatable bytes, so the read-back comparison catches any
        // change to the content.
        new java.util.Random(7).nextBytes(apk);
        server.setLatestVersion(2, apk);
        launch();
        assertEquals("true", await("onCheckUpdateResult").getString("Result"));
        assertEquals("2", await("onStartUpdating").getString("Result"));
        await("onUpdateProgress");
        assertEquals("complete", await("onUpdateCompleted").getString("Result"));
        // The downloaded package goes to the package installer.
        Intent view;
        // Other activities may be started first, so intents are skipped until the ACTION_VIEW one.
        do {
            view = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(view.getAction()));
        assertEquals("content", view.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void installerThatCannotStartFailsTheUpdate() throws Exception {
        server.setLatestVersion(2, new byte[1000]);
        // With checkActivities on, Robolectric refuses to start an activity nothing resolves, so
        // the installer cannot open and the update fails with 2050003.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launch();
        assertEquals("2050003", await("onUpdateFailed").getString("Result"));
    }

    @Test
    public void cancelledCompulsoryHuaweiUpdateReachesTheExitListener() throws Exception {
        AppUpdateClient.setCompulsoryUpdateCancel(true);
        launch();
        // The cancel reaches the exit listener, which logs that no exit callback was registered,
        // since this test registers none.
        assertTrue(ShadowLog.getLogsForTag("UnityTag").stream()
                .anyMatch(log -> log.msg.startsWith("ExitCallBack not regist call back method code=0")));
    }
}
