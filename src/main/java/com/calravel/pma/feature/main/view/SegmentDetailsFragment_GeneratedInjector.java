/*
 * Hilt component contract that injects fields into SegmentDetailsFragment.
 */
package com.calravel.pma.feature.main.view;

public interface SegmentDetailsFragment_GeneratedInjector {
  void injectSegmentDetailsFragment(SegmentDetailsFragment segmentDetailsFragment);
}
