/*
 * Dagger factory for the main activity view model. It holds a provider of the topic-change use
 * case and asks it for an instance each time get builds a view model.
 */
package com.calravel.pma.feature.main.presenter;

import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<InformUserAboutTopicChangesUseCase> informAboutTopicChangesUserCaseProvider;

  public MainActivityViewModel_Factory(
      Provider<InformUserAboutTopicChangesUseCase> informAboutTopicChangesUserCaseProvider) {
    this.informAboutTopicChangesUserCaseProvider = informAboutTopicChangesUserCaseProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // A new view model on every call; whether the use case instance is shared depends on the
    // provider's own scoping.
    return newInstance(informAboutTopicChangesUserCaseProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<InformUserAboutTopicChangesUseCase> informAboutTopicChangesUserCaseProvider) {
    return new MainActivityViewModel_Factory(informAboutTopicChangesUserCaseProvider);
  }

  /**
   * Static entry point that constructs the view model directly from an already obtained use case.
   */
  public static MainActivityViewModel newInstance(
      InformUserAboutTopicChangesUseCase informAboutTopicChangesUserCase) {
    return new MainActivityViewModel(informAboutTopicChangesUserCase);
  }
}
