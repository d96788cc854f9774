/*
 * Thin pass-through to the selected channel repository: execute stores a channel id and
 * getChannelIdUpdates returns the repository's update stream.
 */
package com.calravel.pma.feature.main.interactor;

import io.reactivex.rxjava3.core.Observable;

public class SelectChannelUseCase {

    private final SelectedChannelIdRepo selectedChannelIdRepo;

    public SelectChannelUseCase(SelectedChannelIdRepo selectedChannelIdRepo) {
        this.selectedChannelIdRepo = selectedChannelIdRepo;
    }

    public void execute(int channelId) {
        selectedChannelIdRepo.setSelectedChannelId(channelId);
    }

    public Observable<Integer> getChannelIdUpdates() {
        return selectedChannelIdRepo.getUpdates();
    }
}
