/*
 * Registers TopicListViewModel with Hilt's view model machinery: BindsModule puts it into the map
 * under its class name, and KeyModule adds that same name to the key set.
 */
package com.calravel.pma.feature.messaging.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TopicListViewModel_HiltModules {
  private TopicListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key is the class's full name, the same string that KeyModule provides below.
     */
    @Binds
    @IntoMap
    @StringKey("com.calravel.pma.feature.messaging.presenter.TopicListViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(TopicListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes to the key set rather than a single binding, so every Hilt view model can add
     * its own name.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.calravel.pma.feature.messaging.presenter.TopicListViewModel";
    }
  }
}
