/*
 * Declares the Room database that stores TopicEntity rows at schema version 1, reached only
 * through its TopicDao.
 */
package com.calravel.pma.app.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.calravel.pma.feature.messaging.data.db.TopicDao;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;

@Database(entities = {TopicEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TopicDao getTopicDao();
}
