/*
 * Serves as the sink for push callbacks: message, send, delivery and error events are only logged,
 * while token events also replace the token that getToken hands out. The constructor is
 * package-private, so ZSHmsPushClient's shared instance is the one in use. The token field is
 * volatile, so a token written on one thread is seen by readers on others.
 */
package com.solratec.pushhuawei;

import android.os.Bundle;

import com.huawei.hms.push.RemoteMessage;
import com.solratec.zslog.ZSLog;

/**
 * Receives the push events relayed by ZSHmsMessageService: logs each one and keeps the current
 * push token.
 */
public class ZSHmsMessageReceiver {
    private static final String Tag = "ZSHmsPushClient";

    /** Latest token from onNewToken; "" until one arrives. */
    private volatile String mToken = "";

    ZSHmsMessageReceiver() {
    }

    /** The current push token, or "" when none has arrived yet. */
    public String getToken() {
        return mToken;
    }

    public void onMessageReceived(RemoteMessage message) {
        if (message == null) {
            ZSLog.info(Tag, "onMessageReceived: no message");
            return;
        }
        ZSLog.info(Tag, "onMessageReceived id:" + message.getMessageId() + ", data:" + message.getData());
    }

    public void onMessageSent(String msgId) {
        ZSLog.info(Tag, "onMessageSent id:" + msgId);
    }

    public void onSendError(String msgId, Exception exception) {
        ZSLog.info(Tag, "onSendError id:" + msgId + ", error:" + errorText(exception));
    }

    public void onNewToken(String token) {
        // A null token is stored as "", so getToken never returns null.
        mToken = token == null ? "" : token;
        ZSLog.info(Tag, "onNewToken:" + mToken);
    }

    public void onNewToken(String token, Bundle bundle) {
        // The Bundle is not read; apart from the log text this works like the one-argument form.
        mToken = token == null ? "" : token;
        ZSLog.info(Tag, "onNewToken:" + mToken + " with bundle");
    }

    public void onTokenError(Exception exception) {
        ZSLog.info(Tag, "onTokenError:" + errorText(exception));
    }

    public void onTokenError(Exception exception, Bundle bundle) {
        ZSLog.info(Tag, "onTokenError with bundle:" + errorText(exception));
    }

    /** A null exception means the message was delivered without error. */
    public void onMessageDelivered(String msgId, Exception exception) {
        ZSLog.info(Tag, "onMessageDelivered id:" + msgId + ", error:" + errorText(exception));
    }

    /**
     * Gives "" when there is no exception; String.valueOf turns a null localized message into the
     * text "null" instead of throwing.
     */
    private static String errorText(Exception exception) {
        return exception == null ? "" : String.valueOf(exception.getLocalizedMessage());
    }
}
