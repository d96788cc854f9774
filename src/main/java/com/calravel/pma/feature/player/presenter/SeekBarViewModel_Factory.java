/*
 * Builds SeekBarViewModel for dependency injection from two providers. get() asks both providers
 * each time it is called, so each call makes a new view model with whatever instances the
 * providers give at that moment. create() returns a new factory on each call. newInstance() builds
 * without providers. Because the view model's constructor is package-private, this class must stay
 * in the same package.
 */
package com.calravel.pma.feature.player.presenter;

import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeekBarViewModel_Factory implements Factory<SeekBarViewModel> {
  private final Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider;

  private final Provider<ConfigurationRepo> configurationRepoProvider;

  public SeekBarViewModel_Factory(Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider,
      Provider<ConfigurationRepo> configurationRepoProvider) {
    this.selectedChannelIdRepoProvider = selectedChannelIdRepoProvider;
    this.configurationRepoProvider = configurationRepoProvider;
  }

  @Override
  public SeekBarViewModel get() {
    return newInstance(selectedChannelIdRepoProvider.get(), configurationRepoProvider.get());
  }

  public static SeekBarViewModel_Factory create(Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider,
      Provider<ConfigurationRepo> configurationRepoProvider) {
    return new SeekBarViewModel_Factory(selectedChannelIdRepoProvider, configurationRepoProvider);
  }

  public static SeekBarViewModel newInstance(SelectedChannelIdRepo selectedChannelIdRepo,
      ConfigurationRepo configurationRepo) {
    return new SeekBarViewModel(selectedChannelIdRepo, configurationRepo);
  }
}
