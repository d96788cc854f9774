/*
 * Dagger factory for the TopicListViewModel key string: a stateless singleton whose get and
 * provide both return KeyModule's value, with a NullPointerException if that value is null.
 */
package com.calravel.pma.feature.messaging.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TopicListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TopicListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized lazily, so the instance exists from the first create() call
   * onward.
   */
  private static final class InstanceHolder {
    private static final TopicListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopicListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
