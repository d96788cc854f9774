/*
 * Fills StartupReceiver's package-visible alarmService field, either from its provider through
 * injectMembers or from a given service through the static method.
 */
package com.calravel.pma.feature.alarm.view;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartupReceiver_MembersInjector implements MembersInjector<StartupReceiver> {
  private final Provider<AlarmService> alarmServiceProvider;

  public StartupReceiver_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  public static MembersInjector<StartupReceiver> create(
      Provider<AlarmService> alarmServiceProvider) {
    return new StartupReceiver_MembersInjector(alarmServiceProvider);
  }

  @Override
  public void injectMembers(StartupReceiver instance) {
    // Calls the provider afresh for each injection.
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static void injectAlarmService(StartupReceiver instance, AlarmService alarmService) {
    // Direct field write that overwrites any earlier value; it relies on this class sharing the
    // receiver's package.
    instance.alarmService = alarmService;
  }
}
