/*
 * An interface whose one method takes an AlarmToggleFragment to inject its dependencies into.
 */
package com.calravel.pma.feature.alarm.view;

public interface AlarmToggleFragment_GeneratedInjector {
  void injectAlarmToggleFragment(AlarmToggleFragment alarmToggleFragment);
}
