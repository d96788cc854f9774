/*
 * Supplies the RegistrationModelImpl that AppModule.provideRegistrationModelImpl builds from an
 * RbmApi and a SettingsProvider. get() draws each input from its provider and passes both on. The
 * static method serves callers that already hold both inputs. The null check turns a null module
 * result into an exception.
 */
package com.calravel.pma.assembly;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRegistrationModelImplFactory implements Factory<RegistrationModelImpl> {
  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<SettingsProvider> settingsProviderProvider;

  public AppModule_ProvideRegistrationModelImplFactory(Provider<RbmApi> rbmApiProvider,
      Provider<SettingsProvider> settingsProviderProvider) {
    this.rbmApiProvider = rbmApiProvider;
    this.settingsProviderProvider = settingsProviderProvider;
  }

  @Override
  public RegistrationModelImpl get() {
    // Every get() asks both providers again; whether that yields shared instances depends on how
    // those providers are bound.
    return provideRegistrationModelImpl(rbmApiProvider.get(), settingsProviderProvider.get());
  }

  public static AppModule_ProvideRegistrationModelImplFactory create(Provider<RbmApi> rbmApiProvider,
      Provider<SettingsProvider> settingsProviderProvider) {
    return new AppModule_ProvideRegistrationModelImplFactory(rbmApiProvider, settingsProviderProvider);
  }

  public static RegistrationModelImpl provideRegistrationModelImpl(RbmApi rbmApi,
      SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRegistrationModelImpl(rbmApi, settingsProvider));
  }
}
