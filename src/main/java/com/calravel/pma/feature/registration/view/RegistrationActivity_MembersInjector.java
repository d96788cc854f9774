/*
 * Fills the injectable fields of a RegistrationActivity from two providers. The alarm service goes
 * through the base activity's injector, and the presenter is written straight into the activity's
 * own field. Every injectMembers call asks each provider for a value again.
 */
package com.calravel.pma.feature.registration.view;

import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.registration.Registration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<Registration.Presenter> mPresenterProvider;

  public RegistrationActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<Registration.Presenter> mPresenterProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<AlarmService> alarmServiceProvider,
      Provider<Registration.Presenter> mPresenterProvider) {
    return new RegistrationActivity_MembersInjector(alarmServiceProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // The base-class field is set first, then this class's own field.
    BaseActivity_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(RegistrationActivity instance,
      Registration.Presenter mPresenter) {
    // This is a direct field write, so mPresenter must be visible from this package.
    instance.mPresenter = mPresenter;
  }
}
