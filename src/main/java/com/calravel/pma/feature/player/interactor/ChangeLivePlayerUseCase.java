package com.calravel.pma.feature.player.interactor;

import com.calravel.player.SbtPlayer;

/** Chooses how live streams are loaded from the next live play on. */
public class ChangeLivePlayerUseCase {
    private final LivePlayerFactoryTypeGateway gateway;

    public ChangeLivePlayerUseCase(LivePlayerFactoryTypeGateway gateway) {
        this.gateway = gateway;
    }

    public void execute(SbtPlayer.Config.LiveSource type) {
        gateway.setType(type);
    }

    public SbtPlayer.Config.LiveSource getCurrent() {
        return gateway.getType();
    }
}
