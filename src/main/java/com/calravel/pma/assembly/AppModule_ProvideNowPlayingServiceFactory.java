/*
 * Supplies NowPlayingService objects for the dependency graph. get() pulls a Context from its
 * provider and hands it to AppModule.provideNowPlayingService. The static method builds the same
 * value from a Context the caller already holds. Nothing is cached here.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNowPlayingServiceFactory implements Factory<NowPlayingService> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideNowPlayingServiceFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public NowPlayingService get() {
    return provideNowPlayingService(ctxProvider.get());
  }

  public static AppModule_ProvideNowPlayingServiceFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideNowPlayingServiceFactory(ctxProvider);
  }

  /**
   * A null from the module method throws here instead of reaching the caller.
   */
  public static NowPlayingService provideNowPlayingService(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideNowPlayingService(ctx));
  }
}
