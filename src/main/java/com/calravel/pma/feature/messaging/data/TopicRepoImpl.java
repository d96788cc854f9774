package com.calravel.pma.feature.messaging.data;

import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.messaging.data.db.TopicDao;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;

import java.util.List;

/** The push topics stored for the station, as the topic screen lists them. */
public class TopicRepoImpl {
    private final TopicDao topicDao;

    public TopicRepoImpl(AppDatabase appDatabase) {
        topicDao = appDatabase.getTopicDao();
    }

    /** The topics the listener may switch, hidden ones left out, in the station's order. */
    public List<TopicEntity> getVisibleTopics() {
        return topicDao.selectAllVisible();
    }
}
