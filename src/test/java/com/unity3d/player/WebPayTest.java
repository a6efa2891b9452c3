/*
 * Follows OpenWebview from the started intent to the web pay activity and back: the page loads the
 * URL it was given, back finishes it with RESULT_OK, the game gets one Close answer, and a
 * cancelled result sends nothing.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solratec.opencore.ZSPayWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The web pay page and its "Close" answer. */
public class WebPayTest extends AppTestBase {

    @Test
    public void payPageLoadsTheUrlAndAnswersCloseOnce() throws Exception {
        launch();
        String url = "http://127.0.0.1:18090/pay/page";
        activity.OpenWebview("L", "M", "web", url);
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ZSPayWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringExtra("url"));

        ZSPayWebActivity page = Robolectric.buildActivity(ZSPayWebActivity.class, open).setup().get();
        // The WebView is read as the content view's first child, so the page has to add it there
        // directly.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("Close", answer("web").getString("Result"));
        // Only RESULT_OK produces the Close answer; a cancel for the same request stays silent.
        shadowOf(activity).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertNoMessage("\"CbKey\":\"web\"");
    }
}
