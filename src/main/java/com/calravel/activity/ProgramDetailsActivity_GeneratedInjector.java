/*
 * Declares one void method that hands a ProgramDetailsActivity to whichever class implements it.
 */
package com.calravel.activity;

public interface ProgramDetailsActivity_GeneratedInjector {
  void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity);
}
