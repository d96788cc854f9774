/*
 * Supplies the AppNavigation that AppModule builds from a map of navigation request classes to
 * their handlers. The factory holds only the map's provider, and every get call fetches the map
 * again and builds a new navigation.
 */
package com.calravel.pma.assembly;

import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class AppModule_AppNavigationFactory implements Factory<AppNavigation> {
  /**
   * Keyed by request class, so the map holds at most one handler for each request type.
   */
  private final Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> dispatchersProvider;

  public AppModule_AppNavigationFactory(
      Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> dispatchersProvider) {
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AppNavigation get() {
    return appNavigation(dispatchersProvider.get());
  }

  public static AppModule_AppNavigationFactory create(
      Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> dispatchersProvider) {
    return new AppModule_AppNavigationFactory(dispatchersProvider);
  }

  public static AppNavigation appNavigation(
      Map<Class<? extends NavigationRequest>, NavigationHandler<?>> dispatchers) {
    // Throws instead of handing back null when AppModule.appNavigation returns none.
    return Preconditions.checkNotNullFromProvides(AppModule.appNavigation(dispatchers));
  }
}
