/*
 * Maps each topics-update event from cloud messaging to whether the user should be told about
 * topic changes. A settings flag makes the first event handled while the flag is clear use a
 * different rule from later ones.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;

import io.reactivex.rxjava3.core.Observable;

import javax.inject.Inject;

public class InformUserAboutTopicChangesUseCase {

    private final CloudMessaging cloudMessaging;
    private final SettingsProvider settingsProvider;

    @Inject
    public InformUserAboutTopicChangesUseCase(
            CloudMessaging cloudMessaging, SettingsProvider settingsProvider) {
        this.cloudMessaging = cloudMessaging;
        this.settingsProvider = settingsProvider;
    }

    public Observable<Boolean> execute() {
        return cloudMessaging.getUpdates()
                .map(this::decideIfNeedToNotifyUser);
    }

    private boolean decideIfNeedToNotifyUser(CloudMessaging.TopicsUpdateResult topicsUpdateResult) {
        // Has a side effect: the first call while the setting is unset also sets it, so later
        // events take the else branch until the setting is cleared.
        boolean isFcmTopicNotificationAvailable = ensureThisIsFirstRunOfFeature();
        boolean needToNotifyUser;
        if (isFcmTopicNotificationAvailable) {
            // On that first run, notify only when more than one topic is visible; a count of 0 or
            // 1 gives false.
            needToNotifyUser = topicsUpdateResult.getVisibleTopicCount() > 1;
        } else {
            // After the first run, any added or removed topic triggers a notice.
            needToNotifyUser = topicsUpdateResult.hasAddedOrRemovedTopic();
        }
        return needToNotifyUser;
    }

    private boolean ensureThisIsFirstRunOfFeature() {
        boolean isFcmTopicNotificationUsed = settingsProvider.isFcmTopicNotificationUsed();
        boolean isFcmTopicNotificationAvailable = !isFcmTopicNotificationUsed;
        if (isFcmTopicNotificationAvailable) {
            settingsProvider.setFcmTopicNotificationUsed(true);
        }
        return isFcmTopicNotificationAvailable;
    }
}
