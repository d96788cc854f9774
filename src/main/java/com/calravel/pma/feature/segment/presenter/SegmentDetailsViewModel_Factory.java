/*
 * Builds SegmentDetailsViewModel instances from a Context provider; get asks the provider again on
 * each call and creates a new view model every time, and newInstance builds one directly from a
 * given Context.
 */
package com.calravel.pma.feature.segment.presenter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SegmentDetailsViewModel_Factory implements Factory<SegmentDetailsViewModel> {
  private final Provider<Context> contextProvider;

  public SegmentDetailsViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SegmentDetailsViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static SegmentDetailsViewModel_Factory create(Provider<Context> contextProvider) {
    return new SegmentDetailsViewModel_Factory(contextProvider);
  }

  public static SegmentDetailsViewModel newInstance(Context context) {
    return new SegmentDetailsViewModel(context);
  }
}
