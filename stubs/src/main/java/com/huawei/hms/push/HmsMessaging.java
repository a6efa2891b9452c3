// Stand-in for the HMS type com.huawei.hms.push.HmsMessaging (not the real SDK): topic subscription kept in memory.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One instance per process. subscribe records the topic and succeeds; a null or empty topic fails
 * with ApiException(ERROR_INVALID_TOPIC).
 */
public class HmsMessaging {
    /** Code this stand-in uses for a null or empty topic. */
    public static final int ERROR_INVALID_TOPIC = 907122030;

    private static final HmsMessaging INSTANCE = new HmsMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public Task<Void> subscribe(String topic) {
        if (topic == null || topic.isEmpty()) {
            return Task.failure(new ApiException(ERROR_INVALID_TOPIC, "topic is empty"));
        }
        // The topic is only added to this in-memory set and nothing is sent to a push server,
        // whereas Push Kit's subscribe registers the topic with the server.
        synchronized (topics) {
            topics.add(topic);
        }
        return Task.success(null);
    }

    /** Test hook: the topics subscribed so far, in order (a copy). */
    public static Set<String> getSubscribedTopics() {
        synchronized (INSTANCE.topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(INSTANCE.topics));
        }
    }

    /** Test hook: forget all subscriptions. */
    public static void reset() {
        synchronized (INSTANCE.topics) {
            INSTANCE.topics.clear();
        }
    }
}
