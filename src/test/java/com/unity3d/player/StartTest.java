/*
 * Builds the activity by hand with a launcher intent so a question can be asked before setup, then
 * checks the start: the parked permission question and the init callback are answered, the Unity
 * player is the content view's first child, the buoy follows pause and resume, input is consumed
 * only while resumed, and a second launch finishes itself.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.huawei.hms.jos.games.buoy.BuoyClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, SDK init through the channel, second launch, lifecycle and input. */
public class StartTest extends AppTestBase {

    @Test
    public void startInitialisesTheSdkAndAnswersTheGame() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage("com.solratec.game");
        // buildActivity without setup returns an instance whose onCreate has not run, which lets
        // checkPermissions be called before the SDK starts.
        controller = Robolectric.buildActivity(UnityPlayerActivityJJ.class, launcher);
        activity = controller.get();
        // Asked before the SDK starts, the question is parked until onInitSdk answers it.
        activity.checkPermissions("PermissionsChecked", "");
        controller.setup();
        assertEquals("0", await("PermissionsChecked").getString("Result"));
        // The game registers its callbacks once the player runs, while the SDK still connects.
        activity.registPermanentCallBack("Main", "OnInit", "init", "InitSDKCallBack");

        JSONObject init = answer("init");
        assertEquals(0, init.getInt("Code"));
        assertEquals("success", init.getString("Result"));
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(BuoyClient.isShowing());

        controller.pause();
        assertFalse(BuoyClient.isShowing());
        controller.resume();
        assertTrue(BuoyClient.isShowing());
        // Back and touch are consumed while resumed; after pause, back returns false.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        controller.pause();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.resume();

        // The same launcher intent a second time must finish the new instance and leave the
        // running one alone.
        UnityPlayerActivityJJ second = Robolectric.buildActivity(UnityPlayerActivityJJ.class, launcher).setup().get();
        assertTrue(second.isFinishing());
        assertFalse(activity.isFinishing());
    }
}
