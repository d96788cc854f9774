/*
 * Runs each registered startup hook against the app when onStartup is called, in the set's
 * iteration order.
 */
package com.calravel.pma.core.assembly;

import com.calravel.App;


import java.util.Set;

public class AppInitializer {
  private final Set<StartupHook<App>> startupHooks;

  public AppInitializer(Set<StartupHook<App>> startupHooks) {
    this.startupHooks = startupHooks;
  }

  public void onStartup(App app) {
    startupHooks.stream()
            .forEach(startupHook -> startupHook.onStartup(app));
  }
}
