/*
 * Lets the fragment's component inject ExperimentalFragment. inject() casts the component to this
 * interface.
 */
package com.calravel.pma.feature.player.view;

public interface ExperimentalFragment_GeneratedInjector {
  void injectExperimentalFragment(ExperimentalFragment experimentalFragment);
}
