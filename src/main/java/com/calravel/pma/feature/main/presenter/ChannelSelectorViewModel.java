/*
 * Holds screen state for channel selection. Selections go to the use case, and every id published
 * by its update stream is relayed into LiveData for the UI.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.interactor.SelectChannelUseCase;

import io.reactivex.rxjava3.disposables.Disposable;

public class ChannelSelectorViewModel extends ViewModel {

    private final SelectChannelUseCase selectChannelUseCase;
    private MutableLiveData<Integer> selectedStationId;
    private final Disposable listeningToUpdates;

    public ChannelSelectorViewModel(SelectChannelUseCase selectChannelUseCase) {
        this.selectChannelUseCase = selectChannelUseCase;
        selectedStationId = new MutableLiveData<>();
        // Subscribed once at construction; the subscription lives until onCleared disposes it.
        listeningToUpdates =
                selectChannelUseCase.getChannelIdUpdates()
                        .subscribe(this::onChannelSelected);
    }

    public LiveData<Integer> getChannelIdSelectionUpdates() {
        return selectedStationId;
    }

    public void doSelectChannel(int id) {
        selectChannelUseCase.execute(id);
    }

    private void onChannelSelected(int id) {
        // postValue rather than setValue, so ids arriving off the main thread are accepted;
        // several posts before the main thread runs collapse to the last one.
        selectedStationId.postValue(id);
    }

    @Override
    protected void onCleared() {
        listeningToUpdates.dispose();
    }
}
