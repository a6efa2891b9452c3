/*
 * Drives the activity's account calls against the platform server and checks each answer the game
 * receives, matched by callback key. Each test launches the app afresh, logs in through the shared
 * base, then covers one area. The first checks the order of logout, exit and switch. The second
 * checks account changes that need SMS codes fetched from the server, plus account info, tickets
 * and cancellation. The third checks anti-addiction notices that depend on the bound ID card. The
 * numeric codes asserted are the ones the activity sends for each refused call.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.JosApps;

import org.json.JSONObject;
import org.junit.Test;

/** Logout, exit, switch; the platform account calls; anti-addiction. */
public class AccountTest extends AppTestBase {
    /**
     * Bound as real-name IDs; the adult one binds and passes, the child one makes the minor's
     * play-time notice appear.
     */
    private static final String ADULT_ID = "110105199003071239";
    private static final String CHILD_ID = "110105201503071235";

    /**
     * Asks for an SMS code of type 1 with key k1, requires a success answer, then returns the code
     * the server last issued for that mobile. Each call therefore yields a fresh code for the next
     * account change.
     */
    private String sms(String mobile) throws Exception {
        activity.sendSMS("Acc", "OnSms", "sms", "{\"mobile\":\"" + mobile + "\",\"type\":1,\"smsProvider\":0,\"smsKey\":\"k1\"}");
        assertEquals("success", answer("sms").getString("Result"));
        return server.lastSmsCode(mobile);
    }

    /**
     * Builds the body shared by promote, update and reset; its smsKey k1 must match the key sms()
     * requested the code with.
     */
    private String smsJson(String mobile, String code, String password) {
        return "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + code + "\",\"smsKey\":\"k1\",\"password\":\"" + password + "\"}";
    }

    @Test
    public void logoutExitAndSwitchAnswerTheGame() throws Exception {
        launch();
        // Switch answers go to this permanent "switch" key, not to the key passed with
        // doSwitchAccount.
        activity.registPermanentCallBack("Main", "OnSwitch", "switch", "SwitchCallBack");
        // Logout before any login is refused with 2050010 instead of succeeding.
        activity.logout("Acc", "OnLogout", "early");
        assertEquals(2050010, answer("early").getInt("Code"));
        login();
        activity.doLogout("Acc", "OnLogout", "logout");
        assertEquals("success", answer("logout").getString("Result"));
        // After logout, queryAccount sends nothing at all under its key.
        activity.queryAccount("Acc", "OnQuery", "gone");
        assertNoMessage("gone");

        activity.doExit("Acc", "OnExit", "exit");
        assertEquals("success", answer("exit").getString("Result"));
        // The "unused" key never gets the answer; it arrives under the permanent "switch" key
        // registered at the start of the test.
        activity.doSwitchAccount("Acc", "OnSwitch", "unused");
        JSONObject switched = answer("switch");
        assertEquals(2050015, switched.getInt("Code"));
        assertEquals("failed", switched.getString("Result"));
    }

    @Test
    public void accountCallsReachThePlatform() throws Exception {
        launch();
        login();
        String mobile = "13900000001";
        activity.doPromoteByMobile("Acc", "OnPromote", "promote", smsJson(mobile, sms(mobile), "secret1"));
        assertEquals("success", answer("promote").getString("Result"));
        // A made-up code is refused with 2050009; the next try with a code the server really
        // issued succeeds.
        activity.doUpdatePassword("Acc", "OnUpdate", "update", smsJson(mobile, "000000", "secret2"));
        assertEquals(2050009, answer("update").getInt("Code"));
        activity.doUpdatePassword("Acc", "OnUpdate", "update", smsJson(mobile, sms(mobile), "secret2"));
        assertEquals("success", answer("update").getString("Result"));
        activity.doResetPassword("Acc", "OnReset", "reset", smsJson(mobile, sms(mobile), "secret3"));
        assertEquals("success", answer("reset").getString("Result"));
        // A three-digit mobile is rejected with 2050007 before any code is sent.
        activity.sendSMS("Acc", "OnSms", "bad", "{\"mobile\":\"123\",\"type\":1,\"smsProvider\":0,\"smsKey\":\"k1\"}");
        assertEquals(2050007, answer("bad").getInt("Code"));
        activity.doPromoteByWX("Acc", "OnWx", "wx");
        assertEquals("success", answer("wx").getString("Result"));

        // This ID differs from ADULT_ID only in its last character and is refused with 2050008.
        activity.bindIDCard("Acc", "OnBind", "bind", "{\"realName\":\"张三\",\"ID\":\"110105199003071238\"}");
        assertEquals(2050008, answer("bind").getInt("Code"));
        activity.bindIDCard("Acc", "OnBind", "bind", "{\"realName\":\"张三\",\"ID\":\"" + ADULT_ID + "\"}");
        assertEquals("success", answer("bind").getString("Result"));
        activity.getAccountInfo("Acc", "OnInfo", "info");
        JSONObject info = new JSONObject(answer("info").getString("Result"));
        // The mobile comes back masked, keeping the first three and last four digits: 13900000001
        // becomes 139****0001.
        assertEquals("139****0001", info.getString("mobile"));
        assertTrue(info.getBoolean("realNameVerified"));
        activity.getAccessToken("Acc", "OnToken", "token");
        assertTrue(new JSONObject(answer("token").getString("Result")).has("accessToken"));
        // A, B, then A again: one entry per account, A's newest login last.
        com.huawei.hms.support.hwid.HuaweiIdAuthManager.setOpenId("other-player");
        login();
        com.huawei.hms.support.hwid.HuaweiIdAuthManager.setOpenId(null);
        String token = login();
        activity.getAccountInfos("Acc", "OnInfos", "infos");
        org.json.JSONArray infos = new org.json.JSONArray(answer("infos").getString("Result"));
        assertEquals(2, infos.length());
        // Index 1 is the last of the two entries, so A's second login moved A's entry to the end
        // instead of adding a third.
        assertEquals(token, new JSONObject(infos.getString(1)).getString("token"));
        // With no ANDROID_ID set, preLogin fails with 2050004 and that text; once an ID is stored
        // it answers 80000.
        activity.preLogin("Acc", "OnPre", "pre");
        JSONObject noDevice = answer("pre");
        assertEquals(2050004, noDevice.getInt("Code"));
        assertEquals("预取号失败", noDevice.getString("Result"));
        android.provider.Settings.Secure.putString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        activity.preLogin("Acc", "OnPre", "pre");
        assertEquals(80000, answer("pre").getInt("Code"));
        activity.getPayWay("Acc", "OnPayWay", "payway", "{\"amount\":\"6.00\"}");
        assertTrue(answer("payway").getString("Result").contains("huawei"));
        // Asking for page 3 with a page size of 10 still returns a full page of 10 goods.
        activity.getGoodsList("Acc", "OnGoods", "goods", "{\"pageSize\":10,\"pageIndex\":3,\"currencyId\":\"CNY\"}");
        assertEquals(10, new JSONObject(answer("goods").getString("Result")).getJSONArray("goods").length());
        // An empty body is refused with 2050015.
        activity.closeAccountWithUserInfo("Acc", "OnClose", "close", "{}");
        assertEquals(2050015, answer("close").getInt("Code"));

        // The ticket from getBusinessTicket is what cancellation needs; afterwards queryAccount
        // gets the same 2050010 as a logout before login.
        activity.getBusinessTicket("Acc", "OnTicket", "ticket", "{\"realName\":\"张三\",\"IdCard\":\"" + ADULT_ID + "\"}");
        String ticket = new JSONObject(answer("ticket").getString("Result")).getString("ticket");
        activity.cancellation("Acc", "OnCancel", "cancel", "{\"ticket\":\"" + ticket + "\"}");
        assertEquals("success", answer("cancel").getString("Result"));
        activity.queryAccount("Acc", "OnQuery", "query");
        assertEquals(2050010, answer("query").getInt("Code"));
    }

    @Test
    public void antiAddictionNoticesFollowTheRealName() throws Exception {
        launch();
        // A separate player, so the real-name and minor state start empty for this account.
        com.huawei.hms.support.hwid.HuaweiIdAuthManager.setOpenId("child-player");
        login();
        activity.registTimeLimitNotify("Main", "OnTimeLimit", "time");
        activity.registLoginLimitNotify("Main", "OnLoginLimit", "loginLimit");
        // Status 1 before any ID is bound produces a login-limit notice that mentions real-name.
        activity.setAntiAddictGameStatus("Main", "OnStatus", "status", "1");
        assertTrue(answer("loginLimit").getString("Result").contains("实名"));
        activity.bindIDCard("Acc", "OnBind", "bind", "{\"realName\":\"小明\",\"ID\":\"" + CHILD_ID + "\"}");
        // Consumes the bind answer so it cannot match a later lookup.
        answer("bind");
        // Once the child's ID is bound, status 1 produces the play-time notice for minors instead.
        activity.setAntiAddictGameStatus("Main", "OnStatus", "status", "1");
        assertTrue(answer("time").getString("Result").contains("未成年"));
        // Status 0 gets no answer under its own key.
        activity.setAntiAddictGameStatus("Main", "OnStatus", "status", "0");
        assertNoMessage("status");

        // Huawei's own anti-addiction check ending play ends the app.
        assertExits(() -> JosApps.getAntiAddictionCallback().onExit());
    }
}
