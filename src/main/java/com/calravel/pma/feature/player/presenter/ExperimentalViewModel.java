/*
 * Passes the live-source choice between the experimental screen and ChangeLivePlayerUseCase. Both
 * reading and writing go straight through to the gateway, so this view model holds no copy of the
 * choice.
 */
package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;

import javax.inject.Inject;

public class ExperimentalViewModel extends ViewModel {
    private final ChangeLivePlayerUseCase changeLivePlayerUseCase;

    @Inject
    public ExperimentalViewModel(ChangeLivePlayerUseCase changeLivePlayerUseCase) {
        this.changeLivePlayerUseCase = changeLivePlayerUseCase;
    }

    public SbtPlayer.Config.LiveSource getLiveSource() {
        return changeLivePlayerUseCase.getCurrent();
    }

    /**
     * Takes effect from the next live play on, because the use case only stores the value.
     */
    public void selectLiveSource(SbtPlayer.Config.LiveSource liveSource) {
        changeLivePlayerUseCase.execute(liveSource);
    }
}
