/*
 * Sends each report call the game can make and reads the plugin's log tag to see which arguments
 * arrived, checking the game's answer where one is sent. Logs are cleared after launch so only
 * these calls are seen. The second test shows a missing field throwing JSONException out of some
 * report calls before any plugin logs, while reportRG_Purchase answers Code -1 instead.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Ad, attribution and share reports reach their plugins; the callers get their answers. */
public class ReportsTest extends AppTestBase {
    /**
     * Shared purchase for several reports; value 1999 and success 1 appear in the plugin logs as
     * 1999 and true.
     */
    private static final String PURCHASE = "{\"type\":\"gem\",\"name\":\"pack\",\"id\":\"p1\",\"number\":2,"
            + "\"channel\":\"hw\",\"currency\":\"CNY\",\"value\":1999,\"success\":1}";

    /**
     * Joins the messages logged under tag with a newline after each, so an empty string means the
     * plugin was never called.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void eachReportReachesItsPluginAndAnswersTheGame() throws Exception {
        launch();
        ShadowLog.clear(); // the start's own reports
        activity.reportGdt("L", "M", "gdt", "{\"key\":\"VIEW\"}");
        activity.reportGdt_Purchase("L", "M", "gdtP", PURCHASE);
        // The purchase fields arrive in JSON order, with success 1 turned into true.
        assertEquals("logAction VIEW\nonPurchase gem, pack, p1, 2, hw, CNY, 1999, true\n", logs("gdtaction"));
        activity.reportKS_Purchase("L", "M", "ks", "600");
        assertEquals("onPay 600\n", logs("turboagent"));
        assertEquals("0", answer("ks").getString("Result"));
        activity.reportRG_Purchase("L", "M", "rg", PURCHASE);
        // This plugin gets the success flag before the value, the other way round from the
        // gdtaction line.
        assertEquals("onEventPurchase gem, pack, p1, 2, hw, CNY, true, 1999\n", logs("rangersapplog"));
        assertEquals(0, answer("rg").getInt("Code"));
        activity.reportTracking_Pay("L", "M", "tp", "{\"transactionId\":\"t1\",\"paymentType\":\"hw\","
                + "\"currencyType\":\"CNY\",\"currencyAmount\":6}");
        activity.reportTracking_EventParam("L", "M", "te", "{\"eventName\":\"lv\",\"valueList\":[{\"key\":\"a\",\"value\":\"1\"}]}");
        assertEquals("reportPay t1, hw, CNY, 6\nreportEventParam lv, {a=1}\n", logs("tracking"));
        activity.reportBaiDu_Purchase("L", "M", "bd", PURCHASE);
        assertEquals("onPurchase gem, pack, p1, 2, hw, CNY, 1999, true\n", logs("baiduaction"));
        activity.reportGism_Purchase("L", "M", "gi", PURCHASE);
        // The gism plugin logs a JSON object after its prefix; value 1999 arrives as payAmount 19,
        // cut to whole units.
        JSONObject pay = new JSONObject(logs("gism").replaceFirst("^onEvent PAY, ", ""));
        assertEquals(19, pay.getInt("payAmount"));
        assertTrue(pay.getBoolean("isPaySuccess"));
        assertEquals("hw", pay.getString("payChannelName"));
        activity.reportIQIYI_Action("L", "M", "iq", "{\"actionType\":\"LOGIN\",\"actionParam\":{\"lv\":3}}");
        assertEquals("logActionParam LOGIN, {\"lv\":3}\n", logs("qilinktrans"));

        activity.onLaunchApp("L", "M", "launch");
        activity.onRegister("L", "M", "reg", "{\"openId\":\"o1\"}");
        activity.onLogin("L", "M", "login", "{\"openId\":\"o1\"}");
        activity.onPurchase("L", "M", "buy", "{\"openId\":\"o1\",\"cpOrderNO\":\"c1\",\"paymentType\":\"hw\","
                + "\"currencyType\":\"CNY\",\"currencyAmount\":\"600\"}");
        for (String key : new String[] {"launch", "reg", "login", "buy"}) {
            assertEquals(key, 0, answer(key).getInt("Code"));
        }
        // endsWith keeps any earlier lines under this tag out of the check.
        assertTrue(logs("platformreport").endsWith("onPurchase o1, c1, hw, CNY, 600\n"));

        activity.getOpenInstallData("L", "M", "oiData");
        activity.getOpenInstallWake("L", "M", "oiWake");
        for (String key : new String[] {"oiData", "oiWake"}) {
            JSONObject data = new JSONObject(answer(key).getString("Result"));
            // With no install data available, both answers carry empty channel and data fields.
            assertEquals("", data.getString("channel"));
            assertEquals("", data.getString("data"));
        }

        // An empty logoPath still yields a bitmap in the share log, of whatever size.
        activity.WXShare("L", "M", "wx", "{\"SahreType\":1,\"Title\":\"T\",\"Content\":\"C\",\"Url\":\"http://u\",\"logoPath\":\"\"}");
        JSONObject share = answer("wx");
        assertEquals(0, share.getInt("Code"));
        assertEquals("success", share.getString("Result"));
        assertTrue(logs("wechat").matches("share 1, T, C, http://u, bitmap \\d+x\\d+\n"));
    }

    @Test
    public void aMissingFieldStopsTheReportBeforeThePlugin() throws Exception {
        launch();
        ShadowLog.clear(); // the start's own reports
        // Dropping value leaves the purchase incomplete for every report that reads it.
        String noValue = PURCHASE.replace(",\"value\":1999", "");
        try {
            activity.reportGdt_Purchase("L", "M", "gdt", noValue);
            fail("reportGdt_Purchase took a purchase without value");
        } catch (JSONException expected) {
        }
        try {
            activity.reportIQIYI_Action("L", "M", "iq", "{\"actionType\":\"LOGIN\"}");
            fail("reportIQIYI_Action took an action without actionParam");
        } catch (JSONException expected) {
        }
        activity.reportRG_Purchase("L", "M", "rg", noValue);
        JSONObject rg = answer("rg");
        // reportRG_Purchase catches the failure and answers -1 with a fixed failure text instead
        // of throwing.
        assertEquals(-1, rg.getInt("Code"));
        assertEquals("上报失败", rg.getString("Result"));
        // All three tags empty proves no plugin was reached by the failed calls.
        assertEquals("", logs("gdtaction") + logs("qilinktrans") + logs("rangersapplog"));
    }
}
