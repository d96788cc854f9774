package com.calravel.pma.feature.messaging.data.db;

/**
 * A push topic as the station describes it, without the listener's choices.
 */
public class TopicBaseData {
    public String name;
    public String description;
    public String displayName;
}
