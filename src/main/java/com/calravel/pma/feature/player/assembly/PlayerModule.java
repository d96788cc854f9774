/*
 * Binds the live-source gateway to LivePlayerFactoryTypeStorage, as one instance per singleton
 * component, for anything that injects LivePlayerFactoryTypeGateway.
 */
package com.calravel.pma.feature.player.assembly;

import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import dagger.Binds;

import javax.inject.Singleton;

@dagger.Module
public interface PlayerModule {

    @Singleton
    @Binds
    LivePlayerFactoryTypeGateway bindPlayerTypeGateway(LivePlayerFactoryTypeStorage storage);
}
