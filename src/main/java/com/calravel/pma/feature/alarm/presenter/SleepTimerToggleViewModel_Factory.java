/*
 * Builds SleepTimerToggleViewModel instances for Dagger. It calls the no-argument constructor,
 * then fills the alarmService field through the members injector. The provider is asked for a
 * service on every get, so whether instances share one service depends on how AlarmService is
 * bound.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SleepTimerToggleViewModel_Factory implements Factory<SleepTimerToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  public SleepTimerToggleViewModel_Factory(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public SleepTimerToggleViewModel get() {
    SleepTimerToggleViewModel instance = newInstance();
    SleepTimerToggleViewModel_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    return instance;
  }

  public static SleepTimerToggleViewModel_Factory create(
      Provider<AlarmService> alarmServiceProvider) {
    return new SleepTimerToggleViewModel_Factory(alarmServiceProvider);
  }

  /**
   * Returns the model with alarmService still unset; only get fills it in.
   */
  public static SleepTimerToggleViewModel newInstance() {
    return new SleepTimerToggleViewModel();
  }
}
