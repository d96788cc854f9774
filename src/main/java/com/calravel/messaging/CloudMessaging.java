/*
 * Keeps the app's Firebase topic subscriptions in step with the push notification topics that the
 * primary station publishes. Each station group update from StationService is compared with the
 * topics stored in the database. Topics that disappeared are unsubscribed and deleted, new ones
 * are subscribed and inserted, and surviving ones are rewritten; the result is pushed to a
 * BehaviorSubject for observers. User choices go through subscribe(topic, boolean), which changes
 * both the Firebase subscription and the stored enabled flag, while onFcmNewToken subscribes again
 * to the stored enabled topics. A null FirebaseMessaging switches the feature off, and init must
 * run before any syncing happens.
 */
package com.calravel.messaging;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Strings;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.common.gms.tasks.GmsTasks;
import com.calravel.pma.feature.messaging.data.db.TopicBaseData;
import com.calravel.pma.feature.messaging.data.db.TopicDao;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.rbm.PushNotificationTopic;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.List;

public final class CloudMessaging {

    /**
     * These two topics are hidden and follow the PBS Passport state rather than user choice; see
     * ensurePbsUserSubscription.
     */
    public static final String TOPIC_PBS_PASSPORT_ACTIVE_USER = "PBSPassportActiveUser";

    public static final String TOPIC_PBS_PASSPORT_INACTIVE_USER = "PBSPassportInactiveUser";

    /**
     * Summary emitted after each sync; visibleTopicCount leaves out the two passport topics.
     */
    public static class TopicsUpdateResult {
        private final boolean hasAddedOrRemovedTopics;
        private final int visibleTopicCount;

        TopicsUpdateResult(boolean hasAddedOrRemovedTopics, int visibleTopicCount) {
            this.hasAddedOrRemovedTopics = hasAddedOrRemovedTopics;
            this.visibleTopicCount = visibleTopicCount;
        }

        /**
         * Check if the entire list of available topics has changed (items added or removed).
         */
        public boolean hasAddedOrRemovedTopic() {
            return hasAddedOrRemovedTopics;
        }

        /**
         * Number of visible/selectable topics in subscription UI.
         */
        public int getVisibleTopicCount() {
            return visibleTopicCount;
        }
    }

    /**
     * Holds the latest sync result and replays it to each new subscriber; it only receives values
     * after init has connected it to station group updates.
     */
    private final BehaviorSubject<TopicsUpdateResult> updates;
    private final FirebaseMessaging firebaseMessaging;
    private final TopicDao topicDao;
    private final StationService stationService;
    private final PbsPassportManager pbsPassportManager;

    public CloudMessaging(
            FirebaseMessaging firebaseMessaging,
            AppDatabase appDatabase,
            StationService stationService,
            PbsPassportManager pbsPassportManager
    ) {
        this.firebaseMessaging = firebaseMessaging;
        this.stationService = stationService;
        this.pbsPassportManager = pbsPassportManager;
        this.updates = BehaviorSubject.create();
        topicDao = appDatabase.getTopicDao();
    }

    /**
     * Connects station group updates to the sync only when Firebase messaging is present;
     * otherwise updates never emits.
     */
    public void init() {
        if (!isFeatureEnabled()) {
            return;
        }

        listenToChanges(stationService);
    }

    public boolean isFeatureEnabled() {
        return firebaseMessaging != null;
    }

    /**
     * The Firebase call is asynchronous while the enabled flag is written at once, so the stored
     * flag reflects the request, not a confirmed subscription.
     */
    public void subscribe(String topic, boolean isSubscribe) {
        if (!isFeatureEnabled()) {
            return;
        }

        if (isSubscribe) {
            doSubscribe(topic);
            topicDao.updateEnabled(topic, true);
        } else {
            doUnsubscribe(topic);
            topicDao.updateEnabled(topic, false);
        }
    }

    /**
     * Invoked when fcm getToken() returns a new token.
     */
    public void onFcmNewToken() {
        // Every topic the user has enabled is subscribed again, so the new token receives the same
        // topics.
        Stream.of(topicDao.selectAllEnabled())
                .map(TopicEntity::getName)
                .forEach(this::doSubscribe);
    }

    private void listenToChanges(final StationService stationService) {
        // Each emitted group is turned into a sync result on the emitting thread and forwarded
        // into updates.
        stationService.stationGroupUpdates
                .map(this::onStationGroupUpdate)
                .subscribe(updates);
    }

    /**
     * Calculates diff and saves updates to db. Returns the resulting topic state.
     */
    private TopicsUpdateResult updatePersistence(List<TopicBaseData> newTopicsRaw) {
        // Make sure there are no duplicates, last one wins in case of duplicate keys.
        final List<TopicBaseData> newTopics = CollectionUtils.groupByAndTakeLast(newTopicsRaw, this::getTopicName);

        // Example: stored {a, b} and new {b, c} give a for removal, c for adding, and b for
        // update.
        final List<TopicBaseData> oldTopics = topicDao.selectAllBaseData();

        final List<TopicBaseData> forRemoval = CollectionUtils.subByProjection(oldTopics, newTopics, this::getTopicName);
        final List<TopicBaseData> forAdding = CollectionUtils.subByProjection(newTopics, oldTopics, this::getTopicName);
        unsubscribe(forRemoval);
        topicDao.delete(forRemoval);
        // Every added topic is subscribed, hidden ones included; ensurePbsUserSubscription below
        // then sets the passport pair to the user's actual state.
        subscribe(forAdding);
        topicDao.insert(forAdding);
        // New topics that are on the hidden list are explicitly marked as hidden.
        HashSet<String> hiddenTopicsNames = getHiddenTopicsNames();
        // Only rows added in this pass are marked hidden here.
        Stream.of(forAdding).map(this::getTopicName).filter(hiddenTopicsNames::contains).forEach(topicDao::updateSetHidden);

        // These are topics present both before and now; they are written back so their description
        // and display name come from the new data.
        final List<TopicBaseData> forUpdate = CollectionUtils.subByProjection(newTopics, forAdding, this::getTopicName);
        topicDao.update(forUpdate);

        // Must run after the insert, because subscribeIfExist only acts on topics already stored.
        ensurePbsUserSubscription();

        final boolean hasAddedOrRemovedTopic = !forAdding.isEmpty() || !forRemoval.isEmpty();
        // Counted over the deduplicated new list, so neither duplicates nor the hidden passport
        // topics raise the count.
        final int visibleTopicCount = (int) Stream.of(newTopics)
                .map(this::getTopicName)
                .filterNot(hiddenTopicsNames::contains)
                .count();
        return new TopicsUpdateResult(hasAddedOrRemovedTopic, visibleTopicCount);
    }

    private void subscribe(List<TopicBaseData> forAdding) {
        for (TopicBaseData topic : forAdding) {
            doSubscribe(topic.name);
        }
    }

    private void unsubscribe(List<TopicBaseData> forRemoving) {
        for (TopicBaseData topic : forRemoving) {
            doUnsubscribe(topic.name);
        }
    }

    /**
     * The task only gets debug logging; callers in this class ignore it.
     */
    private Task<Void> doSubscribe(String topic) {
        final Task<Void> task = firebaseMessaging.subscribeToTopic(topic);
        GmsTasks.addDebugLogging(task);
        return task;
    }

    private Task<Void> doUnsubscribe(String topic) {
        final Task<Void> task = firebaseMessaging.unsubscribeFromTopic(topic);
        GmsTasks.addDebugLogging(task);
        return task;
    }

    /**
     * Skips topics the station did not publish, so a passport topic is only toggled when the
     * primary station offers it.
     */
    private void subscribeIfExist(String topic, boolean isSubscribe) {
        final TopicEntity item = topicDao.selectByName(topic);
        if (item == null) {
            return;
        }

        subscribe(topic, isSubscribe);
    }

    private TopicsUpdateResult onStationGroupUpdate(StationGroup stationGroup) {
        // getAsInt needs a stored station group id; an empty OptionalInt throws
        // NoSuchElementException.
        Station primaryStation =
                stationGroup.getById(StationService.getStationGroupId().getAsInt());
        final List<TopicBaseData> topics = Stream.of(primaryStation.getPushNotificationTopics())
                .map(CloudMessaging::toDbEntity)
                .collect(Collectors.toList());
        return updatePersistence(topics);
    }

    private void ensurePbsUserSubscription() {
        boolean passportEnabled = pbsPassportManager.isPassportEnabled();
        // Authorized passport users get the active topic, passport users without authorization get
        // the inactive one, and with passport disabled both are unsubscribed.
        final boolean isPbsUser = passportEnabled && pbsPassportManager.isUserAuthorized();
        subscribeIfExist(TOPIC_PBS_PASSPORT_ACTIVE_USER, isPbsUser);
        subscribeIfExist(TOPIC_PBS_PASSPORT_INACTIVE_USER, passportEnabled && !isPbsUser);
    }

    private static TopicBaseData toDbEntity(PushNotificationTopic topic) {
        final TopicBaseData entity = new TopicBaseData();
        // Null fields become empty strings, so the name-based diff and the database never see
        // null.
        entity.name = Strings.nullToEmpty(topic.getTopic());
        entity.description = Strings.nullToEmpty(topic.getDescription());
        entity.displayName = Strings.nullToEmpty(topic.getTitle());
        return entity;
    }

    private String getTopicName(TopicBaseData topic) {
        return topic.name;
    }

    /**
     * Built fresh on each call; these names are kept out of the visible count and marked hidden
     * when inserted.
     */
    private static HashSet<String> getHiddenTopicsNames() {
        HashSet<String> result = new HashSet<>();
        result.add(TOPIC_PBS_PASSPORT_ACTIVE_USER);
        result.add(TOPIC_PBS_PASSPORT_INACTIVE_USER);
        return result;
    }

    public BehaviorSubject<TopicsUpdateResult> getUpdates() {
        return updates;
    }
}
