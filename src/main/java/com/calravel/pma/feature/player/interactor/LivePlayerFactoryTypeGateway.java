package com.calravel.pma.feature.player.interactor;

import com.calravel.player.SbtPlayer;

/** Where the choice of how live streams are loaded is kept. */
public interface LivePlayerFactoryTypeGateway {
    SbtPlayer.Config.LiveSource getType();

    void setType(SbtPlayer.Config.LiveSource type);
}
