/*
 * Declares one void method that hands a WebActivity to whichever class implements it.
 */
package com.calravel.activity;

public interface WebActivity_GeneratedInjector {
  void injectWebActivity(WebActivity webActivity);
}
