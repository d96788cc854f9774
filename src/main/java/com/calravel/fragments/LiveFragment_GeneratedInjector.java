/*
 * Declares the call that injects a LiveFragment's members.
 */
package com.calravel.fragments;

public interface LiveFragment_GeneratedInjector {
  void injectLiveFragment(LiveFragment liveFragment);
}
