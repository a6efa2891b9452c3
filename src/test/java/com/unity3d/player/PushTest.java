/*
 * Runs the HMS message service directly and checks what it does: a new token, with or without a
 * Bundle, subscribes the default topic and becomes the receiver's token, and every other callback
 * writes one line to the ZSHmsPushClient log.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;
import com.solratec.plugin.push.huawei.ZSHmsMessageService;
import com.solratec.pushhuawei.ZSHmsPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The push service subscribes on a new token and hands every event to the receiver. */
public class PushTest extends AppTestBase {

    /**
     * Joins every ZSHmsPushClient message with a newline after each, so a check can match whole
     * lines.
     */
    private static String logs() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZSHmsPushClient")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void aNewTokenSubscribesTheDefaultTopicAndReachesTheReceiver() throws Exception {
        launch();
        ZSHmsMessageService service = Robolectric.buildService(ZSHmsMessageService.class).create().get();
        service.onNewToken("token-1");
        assertTrue(HmsMessaging.getSubscribedTopics().contains("default"));
        assertEquals("token-1", ZSHmsPushClient.getMessageReceiver().getToken());

        // Resetting between the two tokens keeps the second topic check from resting on the first
        // subscription.
        HmsMessaging.reset();
        service.onNewToken("token-2", new Bundle());
        assertTrue(HmsMessaging.getSubscribedTopics().contains("default"));
        assertEquals("token-2", ZSHmsPushClient.getMessageReceiver().getToken());
    }

    @Test
    public void pushEventsReachTheReceiver() throws Exception {
        launch();
        ZSHmsMessageService service = Robolectric.buildService(ZSHmsMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage("m1", "{\"a\":1}"));
        service.onMessageSent("m2");
        service.onSendError("m3", new Exception("send"));
        service.onTokenError(new Exception("token"));
        service.onTokenError(new Exception("token2"), new Bundle());
        // A null error still logs the line, with nothing after error:.
        service.onMessageDelivered("m4", null);
        String logs = logs();
        for (String line : new String[] {"onMessageReceived id:m1, data:{\"a\":1}", "onMessageSent id:m2",
                "onSendError id:m3, error:send", "onTokenError:token", "onTokenError with bundle:token2",
                "onMessageDelivered id:m4, error:"}) {
            // The trailing newline makes each expected text match a whole line rather than a
            // prefix of a longer one.
            assertTrue(line + " in " + logs, logs.contains(line + "\n"));
        }
    }
}
