/*
 * Supplies the Optional FirebaseMessaging binding by resolving the Context provider on each get()
 * and delegating to AppModule.provideFirebaseMessaging.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseMessagingFactory implements Factory<Optional<FirebaseMessaging>> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideFirebaseMessagingFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public Optional<FirebaseMessaging> get() {
    return provideFirebaseMessaging(ctxProvider.get());
  }

  public static AppModule_ProvideFirebaseMessagingFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideFirebaseMessagingFactory(ctxProvider);
  }

  public static Optional<FirebaseMessaging> provideFirebaseMessaging(Context ctx) {
    // The module returns Optional.empty() rather than null when keys are missing, so this null
    // check passes in both cases.
    return Preconditions.checkNotNullFromProvides(AppModule.provideFirebaseMessaging(ctx));
  }
}
