/*
 * Supplies RbmWebApi for the dependency graph from two inputs, a Context and a
 * RegistrationModelImpl, and passes them to AppModule.provideRbmWebApi. The static
 * provideRbmWebApi does the same for callers that already hold both values, and it rejects a null
 * result.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRbmWebApiFactory implements Factory<RbmWebApi> {
  private final Provider<Context> ctxProvider;

  private final Provider<RegistrationModelImpl> registrationModelProvider;

  public AppModule_ProvideRbmWebApiFactory(Provider<Context> ctxProvider,
      Provider<RegistrationModelImpl> registrationModelProvider) {
    this.ctxProvider = ctxProvider;
    this.registrationModelProvider = registrationModelProvider;
  }

  @Override
  public RbmWebApi get() {
    // Nothing is cached: every get() fetches both inputs anew from their providers and calls the
    // module method again.
    return provideRbmWebApi(ctxProvider.get(), registrationModelProvider.get());
  }

  public static AppModule_ProvideRbmWebApiFactory create(Provider<Context> ctxProvider,
      Provider<RegistrationModelImpl> registrationModelProvider) {
    return new AppModule_ProvideRbmWebApiFactory(ctxProvider, registrationModelProvider);
  }

  public static RbmWebApi provideRbmWebApi(Context ctx, RegistrationModelImpl registrationModel) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRbmWebApi(ctx, registrationModel));
  }
}
