/*
 * Receives Huawei HMS push callbacks and relays each one, after a verbose log line, to the
 * receiver returned by ZSHmsPushClient.getMessageReceiver(). When that receiver is null, the event
 * is logged and dropped. Both token callbacks first ask ZSOpenCore to run the huaweipush function
 * subscribeDefalue, whether or not a receiver exists. The service keeps no delivery state of its
 * own: HMS invokes the overrides, and whether a receiver is registered beforehand decides if
 * anything beyond logging happens.
 */
package com.solratec.plugin.push.huawei;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.pushhuawei.ZSHmsPushClient;

public class ZSHmsMessageService extends HmsMessageService {

    private static final String Tag = "ZSHmsMessageService";

    private static String token = "";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.v(Tag,"onMessageReceived called");
        // Messages that arrive before a receiver is registered are not queued; they are only
        // logged.
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onMessageReceived(message);
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        Log.v(Tag, "onMessageSent called:"+msgId);
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onMessageSent(msgId);
        }
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        Log.v(Tag, "onSendError called:"+msgId + ",error:"+exception.getLocalizedMessage());
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onSendError(msgId, exception);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.v(Tag, "onNewToken called:" + token);
        // This runs before forwarding, so the default subscription is requested on every new token
        // even when no receiver is set.
        ZSOpenCore.getInstance().callFunction("huaweipush", "subscribeDefalue");
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onNewToken(token);
        }
    }

    @Override
    public void onNewToken(String newToken, Bundle bundle){
        Log.v(Tag, "onNewToken called:" + newToken+" with bundle");
        ZSOpenCore.getInstance().callFunction("huaweipush", "subscribeDefalue");
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onNewToken(newToken,bundle);
        }else {
            Log.v(Tag, "ZSHmsPushClient.getMessageReceiver is null");
        }
    }

    @Override
    public void onTokenError(Exception exception) {
        Log.v(Tag, "onTokenError error:"+exception.getLocalizedMessage());
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onTokenError(exception);
        }
    }

    @Override
    public void onTokenError(Exception exception, Bundle bundle) {
        Log.v(Tag, "onTokenError error with bundle:"+exception.getLocalizedMessage());
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onTokenError(exception,bundle);
        }
    }

    @Override
    public void onMessageDelivered(String msgId, Exception exception){
        // The exception is null-guarded here so that a delivery without an error logs an empty
        // error text.
        Log.v(Tag, "onMessageDelivered called:"+msgId+",error:"+(exception==null?"":exception.getLocalizedMessage()));
        if (ZSHmsPushClient.getMessageReceiver() != null) {
            ZSHmsPushClient.getMessageReceiver().onMessageDelivered(msgId,exception);
        }
    }
}
