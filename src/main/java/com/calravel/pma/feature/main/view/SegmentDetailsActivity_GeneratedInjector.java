/*
 * Hilt component contract that injects fields into SegmentDetailsActivity.
 */
package com.calravel.pma.feature.main.view;

public interface SegmentDetailsActivity_GeneratedInjector {
  void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity);
}
