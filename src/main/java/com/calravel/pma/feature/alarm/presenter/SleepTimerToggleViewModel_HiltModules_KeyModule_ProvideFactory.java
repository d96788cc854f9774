/*
 * Hands Dagger the view model's key string through one shared, stateless factory.
 */
package com.calravel.pma.feature.alarm.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Every call returns the same instance; the holder class delays creating it until first use, and
   * JVM class initialization makes that thread-safe.
   */
  public static SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails at once if the module's provide ever returns null.
    return Preconditions.checkNotNullFromProvides(SleepTimerToggleViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
