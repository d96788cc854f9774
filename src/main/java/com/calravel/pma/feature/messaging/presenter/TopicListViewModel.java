/*
 * Holds the topic list as LiveData, loaded when the model is built and reloaded after every
 * switch, both times through TopicInteractor.
 */
package com.calravel.pma.feature.messaging.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.messaging.data.db.TopicEntity;
import com.calravel.pma.feature.messaging.interactor.TopicInteractor;

import java.util.List;

import javax.inject.Inject;

public class TopicListViewModel extends ViewModel {
    private final TopicInteractor interactor;
    private final MutableLiveData<List<TopicEntity>> topics = new MutableLiveData<>();

    @Inject
    public TopicListViewModel(TopicInteractor interactor) {
        this.interactor = interactor;
        // This call and the one below must run on the main thread, or LiveData throws
        // IllegalStateException; the list is read synchronously here.
        topics.setValue(interactor.getTopics());
    }

    public LiveData<List<TopicEntity>> getTopics() {
        return topics;
    }

    /** Switches the topic on or off, then shows the topics as stored. */
    public void setTopicEnabled(TopicEntity topic, boolean enabled) {
        interactor.setTopicEnabled(topic.name, enabled);
        // A freshly read list is set even when nothing changed, so observers redraw from the
        // stored state.
        topics.setValue(interactor.getTopics());
    }
}
