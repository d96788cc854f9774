/*
 * Hilt component contract that injects fields into SegmentDetailsRssFragment.
 */
package com.calravel.pma.feature.main.view;

public interface SegmentDetailsRssFragment_GeneratedInjector {
  void injectSegmentDetailsRssFragment(SegmentDetailsRssFragment segmentDetailsRssFragment);
}
