/*
 * Supplies StationService by resolving the RbmWebApi and SettingsProvider providers on each get()
 * and passing them to AppModule.provideStationService, which wraps them in a new StationService.
 */
package com.calravel.pma.assembly;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStationServiceFactory implements Factory<StationService> {
  private final Provider<RbmWebApi> rbmWebApiProvider;

  private final Provider<SettingsProvider> settingsProvider;

  public AppModule_ProvideStationServiceFactory(Provider<RbmWebApi> rbmWebApiProvider,
      Provider<SettingsProvider> settingsProvider) {
    this.rbmWebApiProvider = rbmWebApiProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StationService get() {
    // RbmWebApi is resolved first; its binding depends on RegistrationModelImpl, so that may be
    // built during this call.
    return provideStationService(rbmWebApiProvider.get(), settingsProvider.get());
  }

  public static AppModule_ProvideStationServiceFactory create(
      Provider<RbmWebApi> rbmWebApiProvider, Provider<SettingsProvider> settingsProvider) {
    return new AppModule_ProvideStationServiceFactory(rbmWebApiProvider, settingsProvider);
  }

  public static StationService provideStationService(RbmWebApi rbmWebApi,
      SettingsProvider settings) {
    // A null from the module method becomes a NullPointerException instead of reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(AppModule.provideStationService(rbmWebApi, settings));
  }
}
