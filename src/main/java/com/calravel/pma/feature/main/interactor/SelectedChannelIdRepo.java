/*
 * Contract for holding the currently selected channel id and publishing each change as a stream.
 */
package com.calravel.pma.feature.main.interactor;

import io.reactivex.rxjava3.core.Observable;

public interface SelectedChannelIdRepo {

    int getSelectedChannelId();

    void setSelectedChannelId(int channelId);

    Observable<Integer> getUpdates();
}
