/*
 * Room database at schema version 1 with the single cache_record table, reached through
 * keyValueDao().
 */
package com.calravel.pra.app.cache;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {CacheRecord.class}, version = 1, exportSchema = false)
public abstract class CacheDatabase extends RoomDatabase {
    public abstract CacheRecordDao keyValueDao();
}
