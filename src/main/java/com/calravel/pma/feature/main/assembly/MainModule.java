/*
 * Dagger module binding the selected-channel and configuration repository interfaces to their
 * concrete classes, each as a singleton, so injections within a singleton-scoped component share
 * one instance.
 */
package com.calravel.pma.feature.main.assembly;

import com.calravel.pma.feature.main.data.ConfigurationProvider;
import com.calravel.pma.feature.main.data.SelectedChannelIdMem;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import dagger.Binds;

import javax.inject.Singleton;

@dagger.Module
public interface MainModule {

    @Singleton
    @Binds
    ConfigurationRepo configurationRepo(ConfigurationProvider provider);

    @Singleton
    @Binds
    SelectedChannelIdRepo selectedChannelIdRepo(SelectedChannelIdMem repo);
}
