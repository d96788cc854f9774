/*
 * Room queries on the topic table: reads by flag, visibility or name, flag writes by name, and
 * bulk writes of the station-described columns through TopicBaseData.
 */
package com.calravel.pma.feature.messaging.data.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TopicDao {

    @Query("UPDATE topic SET enabled = :enabled WHERE name = :name")
    void updateEnabled(String name, boolean enabled);

    @Query("SELECT * FROM topic WHERE enabled = 1")
    List<TopicEntity> selectAllEnabled();

    /** The topics not hidden, in the order they were stored. */
    @Query("SELECT * FROM topic WHERE hidden = 0 ORDER BY rowid")
    List<TopicEntity> selectAllVisible();

    @Query("SELECT name, description, displayName FROM topic")
    List<TopicBaseData> selectAllBaseData();

    @Delete(entity = TopicEntity.class)
    void delete(List<TopicBaseData> topics);

    /**
     * A partial-entity insert: enabled and hidden take their column defaults. With the default
     * conflict strategy, a name that is already stored makes the insert fail.
     */
    @Insert(entity = TopicEntity.class)
    void insert(List<TopicBaseData> topics);

    @Query("UPDATE topic SET hidden = 1 WHERE name = :name")
    void updateSetHidden(String name);

    /**
     * Matched by name; only name, description and displayName are written, so enabled and hidden
     * keep their stored values.
     */
    @Update(entity = TopicEntity.class)
    void update(List<TopicBaseData> topics);

    /** Null when there is no such topic. */
    @Query("SELECT * FROM topic WHERE name = :name")
    TopicEntity selectByName(String name);
}
