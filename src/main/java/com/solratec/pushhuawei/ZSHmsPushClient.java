/*
 * Holds the process-wide push receiver in a static final field and handles topic subscription.
 * subscribeDefalue takes the application context from ZSApplication, asks HmsMessaging to
 * subscribe, and learns the outcome later through success and failure listeners that only log.
 * Nothing is returned to the caller.
 */
package com.solratec.pushhuawei;

import android.content.Context;

import com.huawei.hms.push.HmsMessaging;
import com.solratec.opencore.ZSApplication;
import com.solratec.zslog.ZSLog;

/**
 * The "huaweipush" plugin. It owns the one receiver that ZSHmsMessageService hands each push
 * event to, and subscribes the app to the default topic.
 */
public class ZSHmsPushClient {
    private static final String Tag = "ZSHmsPushClient";

    /** Topic every install is subscribed to. */
    private static final String DEFAULT_TOPIC = "default";

    /** Created with the class, so it is never null. */
    private static final ZSHmsMessageReceiver sReceiver = new ZSHmsMessageReceiver();

    private ZSHmsPushClient() {
    }

    /** The receiver of every push event; never null. */
    public static ZSHmsMessageReceiver getMessageReceiver() {
        return sReceiver;
    }

    /**
     * Subscribes the app to the topic "default" (the misspelled name is the one callers use).
     * ZSHmsMessageService calls this on every new token; subscribing again to the same topic is
     * harmless. The result is only logged.
     */
    public static void subscribeDefalue() {
        Context context = ZSApplication.getContext();
        // Without a context no HmsMessaging instance can be obtained, so the subscription is
        // skipped instead of failing.
        if (context == null) {
            ZSLog.error(Tag, "subscribe " + DEFAULT_TOPIC + " skipped: no application context");
            return;
        }
        try {
            HmsMessaging.getInstance(context).subscribe(DEFAULT_TOPIC)
                    .addOnSuccessListener(result -> ZSLog.info(Tag, "subscribe " + DEFAULT_TOPIC + " succeeded"))
                    .addOnFailureListener(e -> ZSLog.error(Tag,
                            "subscribe " + DEFAULT_TOPIC + " failed: " + e.getMessage()));
        } catch (Exception e) {
            ZSLog.error(Tag, "subscribe " + DEFAULT_TOPIC + " failed: " + e.getMessage());
        }
    }
}
