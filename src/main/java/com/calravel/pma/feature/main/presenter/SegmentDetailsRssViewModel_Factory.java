/*
 * Creates SegmentDetailsRssViewModel with its no-argument constructor. With nothing to inject, one
 * shared factory serves every caller.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Factory;

public final class SegmentDetailsRssViewModel_Factory implements Factory<SegmentDetailsRssViewModel> {
  @Override
  public SegmentDetailsRssViewModel get() {
    // Returns a new model on every call.
    return newInstance();
  }

  public static SegmentDetailsRssViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SegmentDetailsRssViewModel newInstance() {
    return new SegmentDetailsRssViewModel();
  }

  private static final class InstanceHolder {
    private static final SegmentDetailsRssViewModel_Factory INSTANCE = new SegmentDetailsRssViewModel_Factory();
  }
}
