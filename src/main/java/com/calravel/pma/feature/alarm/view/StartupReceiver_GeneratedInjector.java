package com.calravel.pma.feature.alarm.view;

/**
 * The receiver's component implements this; Hilt_StartupReceiver casts to it on the first
 * onReceive.
 */
public interface StartupReceiver_GeneratedInjector {
  void injectStartupReceiver(StartupReceiver startupReceiver);
}
