/*
 * Checks that the login-family calls end in the platform login and that Huawei sign-in and player
 * failures reach the game as distinct codes. HuaweiIdAuthManager.setSignInStatus and
 * PlayersClientImpl.setPlayerStatus choose the outcome of the next sign-in or player step.
 * deliverSignIn plays the sign-in page's result back to the activity.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONObject;
import org.junit.Test;

/** The login family goes through Huawei sign-in, the game player and the platform login. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginGivesThePlatformTokenToCallerAndLoginCallBack() throws Exception {
        launch();
        // With LoginCallBack registered permanently, the token also arrives under "permanent" as
        // well as under the caller's key.
        activity.registPermanentCallBack("Main", "OnLogin", "permanent", "LoginCallBack");
        activity.doLoginMobile("Login", "OnLogin", "mobile", "{\"mobile\":\"13800000000\",\"smsCode\":\"1\",\"smsKey\":\"k\"}");
        String token = answer("mobile").getString("Result");
        assertFalse(token.isEmpty());
        assertEquals(token, answer("permanent").getString("Result"));

        activity.doLogin3rd("Login", "OnLogin", "third", "QQ");
        assertEquals(0, answer("third").getInt("Code"));
    }

    @Test
    public void signInFailuresMapToTheirCodes() throws Exception {
        launch();
        // Silent sign-in status 7021 answers 2050029 without opening the sign-in page.
        HuaweiIdAuthManager.setSignInStatus(7021);
        activity.login("Login", "OnLogin", "parental", "");
        assertEquals(2050029, answer("parental").getInt("Code"));

        // Other silent sign-in failures open the sign-in page; its answer decides.
        HuaweiIdAuthManager.setSignInStatus(2001);
        activity.doRegistVisitor("Login", "OnLogin", "page");
        deliverSignIn(2012);
        assertEquals(2050006, answer("page").getInt("Code"));
        activity.doRegistVisitor("Login", "OnLogin", "page");
        deliverSignIn(0);
        assertEquals(0, answer("page").getInt("Code"));

        HuaweiIdAuthManager.setSignInStatus(0);
        // Sign-in passes but the player step fails with 7018, which answers 2050013.
        PlayersClientImpl.setPlayerStatus(7018);
        activity.doWXLogin("Login", "OnLogin", "player");
        assertEquals(2050013, answer("player").getInt("Code"));
    }

    private void deliverSignIn(int status) throws Exception {
        // Waits for the sign-in page started with request code 20407 and returns to it a result
        // carrying the given status.
        Intent page = startedForResult(20407);
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, HuaweiIdAuthManager.signInResult(status));
    }
}
