/*
 * Supplies the SettingsProvider from AppModule.provideSettingsProvider, using a Context drawn from
 * ctxProvider on each get(); the static method lets a caller pass its own Context.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSettingsProviderFactory implements Factory<SettingsProvider> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideSettingsProviderFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public SettingsProvider get() {
    return provideSettingsProvider(ctxProvider.get());
  }

  public static AppModule_ProvideSettingsProviderFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideSettingsProviderFactory(ctxProvider);
  }

  /**
   * Throws when the module method yields null, so callers never receive a null SettingsProvider
   * from here.
   */
  public static SettingsProvider provideSettingsProvider(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSettingsProvider(ctx));
  }
}
