/*
 * Sets the injected alarmService field of an existing AlarmToggleViewModel. injectMembers fetches
 * the service from its provider. The static injectAlarmService takes the service directly, and the
 * view model's factory calls it after construction.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmToggleViewModel_MembersInjector implements MembersInjector<AlarmToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  public AlarmToggleViewModel_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  public static MembersInjector<AlarmToggleViewModel> create(
      Provider<AlarmService> alarmServiceProvider) {
    return new AlarmToggleViewModel_MembersInjector(alarmServiceProvider);
  }

  @Override
  public void injectMembers(AlarmToggleViewModel instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static void injectAlarmService(AlarmToggleViewModel instance, AlarmService alarmService) {
    // Writes the package-private field directly, so this class must stay in the view model's
    // package.
    instance.alarmService = alarmService;
  }
}
