/*
 * Supplies ShareVideoNavigationHandler instances for Dagger; create returns one shared factory,
 * and each get builds a new handler through newInstance.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareVideoNavigationHandler_Factory implements Factory<ShareVideoNavigationHandler> {
  @Override
  public ShareVideoNavigationHandler get() {
    return newInstance();
  }

  public static ShareVideoNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareVideoNavigationHandler newInstance() {
    return new ShareVideoNavigationHandler();
  }

  /**
   * Created on first use of create.
   */
  private static final class InstanceHolder {
    private static final ShareVideoNavigationHandler_Factory INSTANCE = new ShareVideoNavigationHandler_Factory();
  }
}
