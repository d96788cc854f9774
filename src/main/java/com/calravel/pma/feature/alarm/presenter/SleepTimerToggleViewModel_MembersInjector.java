/*
 * Writes an AlarmService into a SleepTimerToggleViewModel's package-visible alarmService field,
 * taken either from this injector's provider or from a service passed in directly.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepTimerToggleViewModel_MembersInjector implements MembersInjector<SleepTimerToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  public SleepTimerToggleViewModel_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  public static MembersInjector<SleepTimerToggleViewModel> create(
      Provider<AlarmService> alarmServiceProvider) {
    return new SleepTimerToggleViewModel_MembersInjector(alarmServiceProvider);
  }

  @Override
  public void injectMembers(SleepTimerToggleViewModel instance) {
    // Asks the provider again on each call, so each injected model gets whatever the binding
    // yields at that moment.
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static void injectAlarmService(SleepTimerToggleViewModel instance,
      AlarmService alarmService) {
    // A plain field write that overwrites any earlier value; it compiles only because this class
    // shares the model's package.
    instance.alarmService = alarmService;
  }
}
