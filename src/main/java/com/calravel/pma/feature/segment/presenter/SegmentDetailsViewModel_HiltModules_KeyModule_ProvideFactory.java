/*
 * Exposes KeyModule's view-model key as a Factory of String; create always hands back one shared
 * instance, and each get or provide call returns the key after checking it is not null.
 */
package com.calravel.pma.feature.segment.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SegmentDetailsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Created on first use of create.
   */
  private static final class InstanceHolder {
    private static final SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
