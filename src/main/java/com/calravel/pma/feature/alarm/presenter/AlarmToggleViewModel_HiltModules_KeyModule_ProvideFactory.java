/*
 * Supplies the view model's key string from KeyModule.provide. It has no inputs, so create()
 * returns one shared instance, built lazily by InstanceHolder. The null check throws on a null
 * key.
 */
package com.calravel.pma.feature.alarm.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AlarmToggleViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
