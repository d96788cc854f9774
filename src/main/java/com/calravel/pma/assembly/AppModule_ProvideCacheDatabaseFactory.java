/*
 * Supplies the CacheDatabase that AppModule opens from a Context. Each get call takes the Context
 * from its provider and calls AppModule.provideCacheDatabase again, so this factory caches nothing
 * itself.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pra.app.cache.CacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCacheDatabaseFactory implements Factory<CacheDatabase> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideCacheDatabaseFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public CacheDatabase get() {
    return provideCacheDatabase(ctxProvider.get());
  }

  public static AppModule_ProvideCacheDatabaseFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideCacheDatabaseFactory(ctxProvider);
  }

  public static CacheDatabase provideCacheDatabase(Context ctx) {
    // Throws when the module method returns null, because the binding does not allow null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheDatabase(ctx));
  }
}
