/*
 * Checks fixed facts the activity reads from the SDK settings, the product-report batch, role
 * saving, and the test echoes and exit. Caller-style calls answer under their callback key. The
 * _CSharp and single-argument forms answer under the one key they take, and the Ea forms return
 * the value directly. The expected values match the settings bundled with the test app.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import com.huawei.hms.jos.games.player.PlayersClientImpl;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Channel and app facts, the product funnel, role data, echo and exit. */
public class FactsTest extends AppTestBase {

    private String result(String cbKey) throws Exception {
        return answer(cbKey).getString("Result");
    }

    @Test
    public void channelAndAppFactsComeFromTheSettings() throws Exception {
        launch();
        activity.getChannelNo("F", "M", "no");
        assertEquals("HW000001", result("no"));
        assertEquals("HW000001", activity.getChannelNoEa("getChannelNoEa"));
        activity.getChannelNo_CSharp("ChannelNo");
        assertEquals("HW000001", await("ChannelNo").getString("Result"));
        activity.getOriginalPackageCode("F", "M", "original");
        assertEquals("HW000000", result("original"));
        activity.getChannelName("F", "M", "name");
        assertEquals("huawei", result("name"));
        activity.getChannelType("F", "M", "type");
        assertEquals("6", result("type"));
        assertEquals(6, activity.getChannelTypeEa("getChannelTypeEa"));
        activity.getAdvertCode("F", "M", "advert");
        assertEquals("AD000001", result("advert"));
        activity.getUserOrigin("F", "M", "origin");
        assertEquals("huawei", result("origin"));
        activity.getAPKComment("F", "M", "comment");
        assertEquals("", result("comment"));
        activity.appVersionCodeLua("F", "M", "version");
        assertEquals("1", result("version"));
        activity.appVersionCode("Version");
        assertEquals("1", await("Version").getString("Result"));

        // The debug answer is "0" for both 0 and 1.
        activity.setDebugMode("F", "M", "debug", "0");
        assertEquals("0", result("debug"));
        activity.setDebugMode("F", "M", "debug", "1");
        assertEquals("0", result("debug"));
        ShadowLog.clear();
        // ShadowLog is set to record DEBUG for the OaidUtil tag, and one ZSLog.debug call must
        // produce exactly one line there.
        ShadowLog.setLoggable("OaidUtil", Log.DEBUG);
        com.solratec.zslog.ZSLog.debug("OaidUtil", "debug line");
        assertEquals(1, ShadowLog.getLogsForTag("OaidUtil").size());
    }

    @Test
    public void productFunnelKeepsItsBatchUntilANewStart() throws Exception {
        launch();
        // Passing "1" starts a new batch and passing "0" returns the current one, so the second
        // lookup equals the first.
        activity.getReportBatchID_CSharp("Batch", "1");
        String batch = await("Batch").getString("Result");
        activity.getReportBatchID("F", "M", "same", "0");
        assertEquals(batch, result("same"));
        activity.reportProduct_CSharp("Node", "{\"batchID\":\"" + batch + "\",\"nodeType\":1,\"nodeState\":2,\"errorMsg\":\"\"}");
        assertEquals("success", await("Node").getString("Result"));
        // The server must have recorded exactly one report under this batch.
        assertEquals(1, server.productReports(batch).size());
        activity.getReportBatchID_CSharp("Batch", "1");
        assertNotEquals(batch, await("Batch").getString("Result"));
        // A report without batchID throws JSONException out of the call and sends nothing to the
        // game.
        try {
            activity.reportProduct_CSharp("Node", "{\"nodeType\":1,\"nodeState\":2,\"errorMsg\":\"\"}");
            org.junit.Assert.fail("a report without batchID was sent");
        } catch (JSONException expected) {
            assertNoMessage("Node");
        }
    }

    @Test
    public void roleDataIsSavedWithTheChannel() throws Exception {
        launch();
        // A role without zone fields is still saved, with a null server id.
        activity.reportData("F", "M", "role", "{\"roleid\":\"r1\",\"rolename\":\"Hero\"}");
        assertNull(PlayersClientImpl.getLastSavedRole().getServerId());
        activity.reportData("F", "M", "role", "{\"roleid\":\"r2\",\"rolename\":\"Hero\",\"zoneid\":\"7\",\"zonename\":\"S7\"}");
        assertEquals("r2", PlayersClientImpl.getLastSavedRole().getRoleId());
        assertEquals("S7", PlayersClientImpl.getLastSavedRole().getServerName());
        // A report with only roleid is not saved, so the last saved role stays r2.
        activity.reportData("F", "M", "role", "{\"roleid\":\"r3\"}");
        assertEquals("r2", PlayersClientImpl.getLastSavedRole().getRoleId());
    }

    @Test
    public void testEchoesAnswerAndExitGameEndsTheApp() throws Exception {
        launch();
        // Both echoes answer fixed strings whatever arguments are passed.
        activity.Test("F", "M", "test", "13800000000", "1234", "pw");
        assertEquals("123456789Test", result("test"));
        UnityPlayerActivityJJ.TestStatic("F", "M", "static");
        assertEquals("123456789TestStatic", result("static"));
        assertExits(() -> activity.exitGame());
    }
}
