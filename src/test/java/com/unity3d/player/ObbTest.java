/*
 * Exercises the activity's OBB calls against the test server: status before and after download,
 * two failed downloads, one real download with progress, the reported size, and the restart. Each
 * call is tagged with an event name and the answer is awaited by that name, and by its Code where
 * it matters. OBB files and the server's latest version are cleared after each run.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** OBB status, download, size and restart. */
public class ObbTest extends AppTestBase {
    private static final int SIZE = 300 * 1024;

    /**
     * Each status query uses its own event name, so the await matches only this answer; its Result
     * is itself a JSON string and is parsed again.
     */
    private JSONObject status(String event) throws Exception {
        activity.getObbStatus(event, "M", "K");
        return new JSONObject(await("\"EventName\":\"" + event + "\"").getString("Result"));
    }

    private void deleteObb() {
        for (String path : FBObbUtil.getObbPath(activity)) {
            new File(path).delete();
        }
    }

    @After
    public void cleanUp() {
        server.setLatestVersion(0, new byte[0]);
        if (activity != null) {
            deleteObb();
        }
    }

    @Test
    public void downloadsTheObbAndRestarts() throws Exception {
        launch();
        deleteObb();
        JSONObject before = status("st0");
        assertEquals(0, before.getInt("status"));
        String main = before.getString("path0");
        assertTrue(main.endsWith(".obb") && before.getString("path1").endsWith(".obb"));

        // Neither a bad URL nor a page the server does not have becomes an OBB.
        activity.downloadObb("bad", "notaurl");
        // Code 1 is the failure answer for both a malformed URL and a missing page, and the status
        // check below shows neither left a file behind.
        assertEquals("failed", await("\"EventName\":\"bad\"", "\"Code\":1").getString("Result"));
        activity.downloadObb("gone", "http://127.0.0.1:18090/no/such/file");
        assertEquals("failed", await("\"EventName\":\"gone\"", "\"Code\":1").getString("Result"));
        assertEquals(0, status("st1").getInt("status"));

        server.setLatestVersion(2, new byte[SIZE]);
        activity.downloadObb("dl", "http://127.0.0.1:18090/app/download");
        String progress = await("\"EventName\":\"dl\"", "\"Code\":2").getString("Result");
        // Progress is three colon-joined numbers with the total in the middle, so with SIZE = 300
        // * 1024 it looks like 12345:307200:4.
        assertTrue(progress, progress.matches("\\d+:" + SIZE + ":\\d+"));
        String done = await("\"EventName\":\"dl\"", "\"Code\":0").getString("Result");
        // Either answer comes with Code 0; the status and file length checks that follow decide
        // whether the OBB really landed.
        assertTrue(done, done.equals("completed") || done.equals("permission"));
        assertEquals(1, status("st2").getInt("status"));
        assertEquals(SIZE, new File(main).length());
        activity.getObbDownloadSize("size");
        assertEquals(String.valueOf(SIZE), await("\"EventName\":\"size\"").getString("Result"));

        activity.restartApplication();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivityJJ.class.getName(), restart.getComponent().getClassName());
        // The restart has to clear the existing task and finish this activity, so only the freshly
        // started instance remains.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
