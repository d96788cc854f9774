package com.calravel.pma.feature.player.data;

import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import javax.inject.Inject;

/** Keeps the choice in the players' global config, for the life of the process. */
public class LivePlayerFactoryTypeStorage implements LivePlayerFactoryTypeGateway {
    @Inject
    LivePlayerFactoryTypeStorage() {
    }

    @Override
    public SbtPlayer.Config.LiveSource getType() {
        return SbtPlayer.GLOBAL_CONFIG.getLiveSource();
    }

    @Override
    public void setType(SbtPlayer.Config.LiveSource type) {
        SbtPlayer.GLOBAL_CONFIG.setLiveSource(type);
    }
}
