/*
 * Builds LivePlayerFactoryTypeStorage objects for dependency injection, with no state of its own.
 * get() and newInstance() each return a fresh storage object.
 */
package com.calravel.pma.feature.player.data;

import dagger.internal.Factory;

public final class LivePlayerFactoryTypeStorage_Factory implements Factory<LivePlayerFactoryTypeStorage> {
  @Override
  public LivePlayerFactoryTypeStorage get() {
    return newInstance();
  }

  public static LivePlayerFactoryTypeStorage_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LivePlayerFactoryTypeStorage newInstance() {
    return new LivePlayerFactoryTypeStorage();
  }

  /**
   * The nested holder class makes the single shared factory on the first create() call, through
   * the JVM's class initialisation, so no lock is needed.
   */
  private static final class InstanceHolder {
    private static final LivePlayerFactoryTypeStorage_Factory INSTANCE = new LivePlayerFactoryTypeStorage_Factory();
  }
}
