package com.calravel.pma.feature.alarm.view;

/**
 * The fragment's component implements this; Hilt_SleepTimerToggleFragment casts to it when
 * injecting.
 */
public interface SleepTimerToggleFragment_GeneratedInjector {
  void injectSleepTimerToggleFragment(SleepTimerToggleFragment sleepTimerToggleFragment);
}
