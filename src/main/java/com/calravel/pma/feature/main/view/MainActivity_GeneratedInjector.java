/*
 * Hilt component contract that injects fields into MainActivity.
 */
package com.calravel.pma.feature.main.view;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
