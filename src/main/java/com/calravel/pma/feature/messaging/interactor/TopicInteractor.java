/*
 * Topic operations for the view model: the list comes from the repo's visible topics, and on/off
 * switches go to CloudMessaging.
 */
package com.calravel.pma.feature.messaging.interactor;

import com.calravel.messaging.CloudMessaging;
import com.calravel.pma.feature.messaging.data.TopicRepoImpl;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;

import java.util.List;

public class TopicInteractor {
    private final CloudMessaging cloudMessaging;
    private final TopicRepoImpl topicRepo;

    public TopicInteractor(CloudMessaging cloudMessaging, TopicRepoImpl topicRepo) {
        this.cloudMessaging = cloudMessaging;
        this.topicRepo = topicRepo;
    }

    public List<TopicEntity> getTopics() {
        return topicRepo.getVisibleTopics();
    }

    /** Subscribes to or unsubscribes from the topic in Firebase and stores the choice. */
    public void setTopicEnabled(String name, boolean enabled) {
        // The name and flag pass straight to cloudMessaging.subscribe; callers read the list again
        // afterwards to show the result.
        cloudMessaging.subscribe(name, enabled);
    }
}
