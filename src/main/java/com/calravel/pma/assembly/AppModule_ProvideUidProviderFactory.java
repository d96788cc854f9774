/*
 * Supplies the AppUidProvider that AppModule.provideUidProvider makes from a Context, which is
 * fetched from ctxProvider on every get(); this class keeps no instance.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUidProviderFactory implements Factory<AppUidProvider> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideUidProviderFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public AppUidProvider get() {
    return provideUidProvider(ctxProvider.get());
  }

  public static AppModule_ProvideUidProviderFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideUidProviderFactory(ctxProvider);
  }

  /**
   * A null from the module method becomes an exception here rather than a null handed to callers.
   */
  public static AppUidProvider provideUidProvider(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideUidProvider(ctx));
  }
}
