/*
 * Supplies UnderwritingManager from AppModule.underwritingManager, using a Context drawn from
 * ctxProvider each time get() runs; the static method does the same for a Context the caller
 * already has.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.component.UnderwritingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_UnderwritingManagerFactory implements Factory<UnderwritingManager> {
  private final Provider<Context> ctxProvider;

  public AppModule_UnderwritingManagerFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public UnderwritingManager get() {
    return underwritingManager(ctxProvider.get());
  }

  public static AppModule_UnderwritingManagerFactory create(Provider<Context> ctxProvider) {
    return new AppModule_UnderwritingManagerFactory(ctxProvider);
  }

  /**
   * The null check throws rather than returning a null manager.
   */
  public static UnderwritingManager underwritingManager(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AppModule.underwritingManager(ctx));
  }
}
