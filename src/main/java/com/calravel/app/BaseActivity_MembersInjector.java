/*
 * Sets BaseActivity's alarmService field from a provider. injectMembers asks the provider for an
 * instance on each call and passes it to the static injectAlarmService. That method assigns the
 * field directly, so the field has to be visible within the package.
 */
package com.calravel.app;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  public BaseActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<AlarmService> alarmServiceProvider) {
    return new BaseActivity_MembersInjector(alarmServiceProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static void injectAlarmService(BaseActivity instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }
}
