package com.calravel.rbm;

/**
 * A push notification topic that a station offers.
 */
public class PushNotificationTopic {
    private String topic;
    private String title;
    private String description;

    public String getTopic() {
        return topic;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
