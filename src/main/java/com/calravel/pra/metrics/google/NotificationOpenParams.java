/*
 * Builds the notification_open parameters. The topic list becomes one comma-joined string of each
 * pair's first element, and this entry is left out when no pair names a topic.
 */
package com.calravel.pra.metrics.google;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** A push notification that opened the app; its topics are reported by name. */
public class NotificationOpenParams extends EventParams {

    public NotificationOpenParams(String messageId, String title, String body,
                                  List<Pair<String, String>> topics, String sentDateTime) {
        super("message_id", messageId, "title", title, "body", body,
                "topics", topicNames(topics), "sent_date_time", sentDateTime);
    }

    private static String topicNames(List<Pair<String, String>> topics) {
        final List<String> names = new ArrayList<>();
        // topics must not be null; the loop dereferences it.
        for (Pair<String, String> topic : topics) {
            if (topic.first != null) {
                names.add(topic.first);
            }
        }
        // Example: ("news", a), (null, b), ("sport", c) gives "news,sport". An empty or all-null
        // list gives null, which EventParams drops.
        return names.isEmpty() ? null : TextUtils.join(",", names);
    }
}
