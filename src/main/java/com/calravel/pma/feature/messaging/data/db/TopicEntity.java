package com.calravel.pma.feature.messaging.data.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push topic of the station and whether the listener has it on. A new topic is on; a hidden one
 * is not shown in the topic list.
 */
@Entity(tableName = "topic")
public class TopicEntity {
    @PrimaryKey
    @NonNull
    public String name = "";
    public String description;
    public String displayName;
    @ColumnInfo(defaultValue = "1")
    public boolean enabled = true;
    @ColumnInfo(defaultValue = "0")
    public boolean hidden;

    public String getName() {
        return name;
    }
}
