/*
 * Supplies the SeekBarViewModel key string for dependency injection. provide() wraps
 * KeyModule.provide() in a not-null check, get() calls it, and create() returns one shared
 * instance made lazily by the holder class.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeekBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SeekBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SeekBarViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SeekBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeekBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
