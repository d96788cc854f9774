/*
 * Recognizes activity launches that came from a cloud message and turns their extras into
 * NotificationOpenParams. An intent counts only when its extras carry a Google message id. Title
 * and body are read from the data keys first and the notification payload keys second, and the
 * topics extra is parsed as a JSON array.
 */
package com.calravel.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravel.pra.metrics.google.NotificationOpenParams;

import java.util.Optional;
import java.util.stream.Collectors;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MessagingUtils {

    /**
     * The presence of this key alone marks a bundle as coming from a cloud message.
     */
    private static final String EXTRA_GOOGLE_MESSAGE_ID = "google.message_id";
    /**
     * These data keys are also read by MessagingService when a message has no notification
     * payload.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_BODY = "body";
    private static final String EXTRA_SENT_DATE_TIME = "sentDateTime";
    private static final String EXTRA_TOPICS = "topics";
    private static final String EXTRA_GCM_NOTIFICATION_TITLE = "gcm.notification.title";

    private static final String EXTRA_GCM_NOTIFICATION_BODY = "gcm.notification.body";

    public static Optional<NotificationOpenParams> getFcmNotificationExtras(Intent intent) {
        // Empty when the intent is null, has no extras, or lacks the message id.
        return Optional.ofNullable(intent)
                .map(Intent::getExtras)
                .filter(MessagingUtils::containsCloudMessageData)
                .map(MessagingUtils::extractPmaNotificationOpInfo);
    }

    private static boolean containsCloudMessageData(Bundle bundle) {
        return bundle.getString(EXTRA_GOOGLE_MESSAGE_ID) != null;
    }

    private static NotificationOpenParams extractPmaNotificationOpInfo(Bundle bundle) {
        return new NotificationOpenParams(
                bundle.getString(EXTRA_GOOGLE_MESSAGE_ID),
                getFirstNonNull(bundle, EXTRA_TITLE, EXTRA_GCM_NOTIFICATION_TITLE),
                getFirstNonNull(bundle, EXTRA_BODY, EXTRA_GCM_NOTIFICATION_BODY),
                parseTopics(getFirstNonNull(bundle, EXTRA_TOPICS)),
                bundle.getString(EXTRA_SENT_DATE_TIME));
    }

    /**
     * Returns the value of the first key that holds a string, or null when none does.
     */
    private static String getFirstNonNull(Bundle bundle, String... keyList) {
        for (String key : keyList) {
            final String value = bundle.getString(key);
            if (value != null) {
                return value;
            }
        }

        return null;
    }

    private static List<Pair<String, String>> parseTopics(String json) {
        // Gson returns null for null input, so a missing topics extra gives an empty list;
        // malformed JSON throws from here. Example: [{"topic":"news","displayName":"News"}] gives
        // one pair ("news", "News").
        final List<Topic> topics = new Gson().fromJson(json, Topic.LIST_TYPE);
        if (topics == null) {
            return Collections.emptyList();
        }

        return topics.stream()
                .map(topic -> topic == null ? new Topic() : topic)
                .map(topic -> Pair.create(topic.topic, topic.displayName))
                .collect(Collectors.toList());
    }

    static class Topic {
        public String topic;
        public String displayName;

        /**
         * Captures the generic type List<Topic> so that Gson builds Topic objects instead of maps.
         */
        static final Type LIST_TYPE = new TypeToken<List<Topic>>() {}.getType();
    }
}
