/*
 * Keeps the selected channel id in memory in a behavior subject, so reads return the latest id and
 * each subscriber receives the current id on subscribe, then every later one.
 */
package com.calravel.pma.feature.main.data;

import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import javax.inject.Inject;

public class SelectedChannelIdMem implements SelectedChannelIdRepo {

    /**
     * Created with no initial value, so subscribers receive nothing until the first set.
     */
    private final BehaviorSubject<Integer> subj = BehaviorSubject.create();

    @Inject
    public SelectedChannelIdMem() {}

    @Override
    public int getSelectedChannelId() {
        return LangUtils.intValue(subj.getValue());
    }

    @Override
    public void setSelectedChannelId(int channelId) {
        subj.onNext(channelId);
    }

    @Override
    public Observable<Integer> getUpdates() {
        return subj;
    }
}
