/*
 * Supplies Player by resolving the Context and AppUidProvider providers on each get() and
 * delegating to AppModule.providePlayer, which builds a PlayerImpl.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pra.player.Player;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePlayerFactory implements Factory<Player> {
  private final Provider<Context> contextProvider;

  private final Provider<AppUidProvider> appUidProvider;

  public AppModule_ProvidePlayerFactory(Provider<Context> contextProvider,
      Provider<AppUidProvider> appUidProvider) {
    this.contextProvider = contextProvider;
    this.appUidProvider = appUidProvider;
  }

  @Override
  public Player get() {
    // The Context resolved here is cast to App inside AppModule, so a non-App Context fails at
    // this call with ClassCastException.
    return providePlayer(contextProvider.get(), appUidProvider.get());
  }

  public static AppModule_ProvidePlayerFactory create(Provider<Context> contextProvider,
      Provider<AppUidProvider> appUidProvider) {
    return new AppModule_ProvidePlayerFactory(contextProvider, appUidProvider);
  }

  public static Player providePlayer(Context ctx, AppUidProvider uidProvider) {
    // A null from the module method throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.providePlayer(ctx, uidProvider));
  }
}
