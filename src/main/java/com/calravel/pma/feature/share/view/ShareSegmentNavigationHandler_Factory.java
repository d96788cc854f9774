/*
 * Supplies ShareSegmentNavigationHandler instances for Dagger; create returns one lazily built
 * shared factory, and each get builds a fresh handler through newInstance.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareSegmentNavigationHandler_Factory implements Factory<ShareSegmentNavigationHandler> {
  @Override
  public ShareSegmentNavigationHandler get() {
    return newInstance();
  }

  public static ShareSegmentNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareSegmentNavigationHandler newInstance() {
    return new ShareSegmentNavigationHandler();
  }

  /**
   * Created on first use of create.
   */
  private static final class InstanceHolder {
    private static final ShareSegmentNavigationHandler_Factory INSTANCE = new ShareSegmentNavigationHandler_Factory();
  }
}
