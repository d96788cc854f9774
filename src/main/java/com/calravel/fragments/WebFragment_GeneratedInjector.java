/*
 * Declares the call that injects a WebFragment's members; Hilt_WebFragment.inject casts its
 * component to it.
 */
package com.calravel.fragments;

public interface WebFragment_GeneratedInjector {
  void injectWebFragment(WebFragment webFragment);
}
