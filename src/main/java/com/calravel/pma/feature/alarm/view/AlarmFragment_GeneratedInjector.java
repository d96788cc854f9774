package com.calravel.pma.feature.alarm.view;

/**
 * The fragment's component implements this; Hilt_AlarmFragment casts to it to inject
 * AlarmFragment.
 */
public interface AlarmFragment_GeneratedInjector {
  void injectAlarmFragment(AlarmFragment alarmFragment);
}
