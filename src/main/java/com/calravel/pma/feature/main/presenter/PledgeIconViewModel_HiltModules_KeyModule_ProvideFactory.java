package com.calravel.pma.feature.main.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies PledgeIconViewModel's key string to Dagger through a single stateless factory.
 */
public final class PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One instance for every caller, created on first use through the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null instead of the key.
    return Preconditions.checkNotNullFromProvides(PledgeIconViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
