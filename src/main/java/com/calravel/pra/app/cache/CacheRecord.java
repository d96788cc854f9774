package com.calravel.pra.app.cache;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cached reply of the station server, as JSON, and when it was stored.
 */
@Entity(tableName = "cache_record")
public class CacheRecord {
    @PrimaryKey
    @NonNull
    public String name;
    public String value;
    public long time;

    public CacheRecord(@NonNull String name, String value, long time) {
        this.name = name;
        this.value = value;
        this.time = time;
    }
}
