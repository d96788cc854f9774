/*
 * Supplies the set of startup hooks for App from AppModule.startupHookSet, which needs no inputs,
 * so create() hands out one shared factory held in InstanceHolder.
 */
package com.calravel.pma.assembly;

import com.calravel.App;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class AppModule_StartupHookSetFactory implements Factory<Set<StartupHook<App>>> {
  @Override
  public Set<StartupHook<App>> get() {
    return startupHookSet();
  }

  public static AppModule_StartupHookSetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<StartupHook<App>> startupHookSet() {
    // A null set throws here; an empty set passes.
    return Preconditions.checkNotNullFromProvides(AppModule.startupHookSet());
  }

  private static final class InstanceHolder {
    private static final AppModule_StartupHookSetFactory INSTANCE = new AppModule_StartupHookSetFactory();
  }
}
