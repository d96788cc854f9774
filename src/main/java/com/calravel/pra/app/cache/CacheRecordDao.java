package com.calravel.pra.app.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CacheRecordDao {

    /** Null when nothing is stored under this name. */
    @Query("SELECT * FROM cache_record WHERE name = :name")
    CacheRecord get(String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void put(CacheRecord record);
}
