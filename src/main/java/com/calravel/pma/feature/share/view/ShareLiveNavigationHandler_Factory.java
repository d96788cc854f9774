/*
 * Supplies ShareLiveNavigationHandler instances for Dagger; create returns one shared factory, and
 * each get builds a new handler through newInstance.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareLiveNavigationHandler_Factory implements Factory<ShareLiveNavigationHandler> {
  @Override
  public ShareLiveNavigationHandler get() {
    return newInstance();
  }

  public static ShareLiveNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareLiveNavigationHandler newInstance() {
    return new ShareLiveNavigationHandler();
  }

  /**
   * Created on first use of create.
   */
  private static final class InstanceHolder {
    private static final ShareLiveNavigationHandler_Factory INSTANCE = new ShareLiveNavigationHandler_Factory();
  }
}
