/*
 * Builds AlarmToggleViewModel in two steps. The constructor takes the ChangeAlarmTimeUseCase, then
 * the members injector writes AlarmService into the view model's field. Each get() yields a fresh
 * view model, with inputs fetched anew from both providers.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmToggleViewModel_Factory implements Factory<AlarmToggleViewModel> {
  private final Provider<ChangeAlarmTimeUseCase> changeAlarmTimeUseCaseProvider;

  private final Provider<AlarmService> alarmServiceProvider;

  public AlarmToggleViewModel_Factory(Provider<ChangeAlarmTimeUseCase> changeAlarmTimeUseCaseProvider,
      Provider<AlarmService> alarmServiceProvider) {
    this.changeAlarmTimeUseCaseProvider = changeAlarmTimeUseCaseProvider;
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public AlarmToggleViewModel get() {
    // The field must be set before the instance is returned. newInstance alone leaves alarmService
    // null, so anyone who calls newInstance must also inject the field.
    AlarmToggleViewModel instance = newInstance(changeAlarmTimeUseCaseProvider.get());
    AlarmToggleViewModel_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    return instance;
  }

  public static AlarmToggleViewModel_Factory create(Provider<ChangeAlarmTimeUseCase> changeAlarmTimeUseCaseProvider,
      Provider<AlarmService> alarmServiceProvider) {
    return new AlarmToggleViewModel_Factory(changeAlarmTimeUseCaseProvider, alarmServiceProvider);
  }

  public static AlarmToggleViewModel newInstance(ChangeAlarmTimeUseCase changeAlarmTimeUseCase) {
    return new AlarmToggleViewModel(changeAlarmTimeUseCase);
  }
}
