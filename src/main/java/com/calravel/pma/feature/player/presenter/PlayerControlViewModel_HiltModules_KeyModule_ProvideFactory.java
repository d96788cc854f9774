/*
 * Supplies the PlayerControlViewModel key string for dependency injection. provide() wraps
 * KeyModule.provide() in a not-null check, get() calls it, and create() returns one shared
 * instance made lazily by the holder class.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PlayerControlViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
