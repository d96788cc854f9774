/*
 * The activity component implements this, and Hilt_BaseActivity.inject uses it to set
 * BaseActivity's injected fields.
 */
package com.calravel.app;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
