/*
 * The application's component implements this, and Hilt_App.onCreate calls it to set App's
 * injected fields.
 */
package com.calravel;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
