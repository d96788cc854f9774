/*
 * Dagger factory for PresenterImpl. get() asks both providers for a view and an interactor on
 * every call and passes them to the constructor, so each get() builds a new presenter. create()
 * only wraps the providers, and newInstance() builds a presenter directly from given instances.
 */
package com.calravel.pma.feature.registration.presenter;

import com.calravel.pma.feature.registration.Registration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterImpl_Factory implements Factory<PresenterImpl> {
  private final Provider<Registration.View> viewProvider;

  private final Provider<Registration.Interactor> interactorProvider;

  public PresenterImpl_Factory(Provider<Registration.View> viewProvider,
      Provider<Registration.Interactor> interactorProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PresenterImpl get() {
    return newInstance(viewProvider.get(), interactorProvider.get());
  }

  public static PresenterImpl_Factory create(Provider<Registration.View> viewProvider,
      Provider<Registration.Interactor> interactorProvider) {
    return new PresenterImpl_Factory(viewProvider, interactorProvider);
  }

  public static PresenterImpl newInstance(Registration.View view,
      Registration.Interactor interactor) {
    return new PresenterImpl(view, interactor);
  }
}
