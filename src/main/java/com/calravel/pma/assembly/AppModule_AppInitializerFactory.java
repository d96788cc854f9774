/*
 * Supplies an AppInitializer that AppModule builds from the set of App startup hooks. The factory
 * keeps no instance, so each get call reads the set from its provider again and builds a new
 * initializer.
 */
package com.calravel.pma.assembly;

import com.calravel.App;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class AppModule_AppInitializerFactory implements Factory<AppInitializer> {
  private final Provider<Set<StartupHook<App>>> hooksProvider;

  public AppModule_AppInitializerFactory(Provider<Set<StartupHook<App>>> hooksProvider) {
    this.hooksProvider = hooksProvider;
  }

  @Override
  public AppInitializer get() {
    return appInitializer(hooksProvider.get());
  }

  public static AppModule_AppInitializerFactory create(
      Provider<Set<StartupHook<App>>> hooksProvider) {
    return new AppModule_AppInitializerFactory(hooksProvider);
  }

  public static AppInitializer appInitializer(Set<StartupHook<App>> hooks) {
    // Throws when AppModule returns null, so a consumer never receives a null initializer.
    return Preconditions.checkNotNullFromProvides(AppModule.appInitializer(hooks));
  }
}
