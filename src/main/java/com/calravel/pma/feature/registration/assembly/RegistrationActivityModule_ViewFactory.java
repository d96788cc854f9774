/*
 * Supplies Registration.View on each get() by reading a Context from the provider and passing it
 * to RegistrationActivityModule.view.
 */
package com.calravel.pma.feature.registration.assembly;

import android.content.Context;

import com.calravel.pma.feature.registration.Registration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegistrationActivityModule_ViewFactory implements Factory<Registration.View> {
  private final Provider<Context> contextProvider;

  public RegistrationActivityModule_ViewFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Registration.View get() {
    return view(contextProvider.get());
  }

  public static RegistrationActivityModule_ViewFactory create(Provider<Context> contextProvider) {
    return new RegistrationActivityModule_ViewFactory(contextProvider);
  }

  public static Registration.View view(Context context) {
    // checkNotNullFromProvides rejects a null result from the provides method rather than
    // returning it.
    return Preconditions.checkNotNullFromProvides(RegistrationActivityModule.view(context));
  }
}
