/*
 * Builds MediaSessionHelper for Dagger from four providers. get reads each provider at that moment
 * and passes the values, in constructor order, to newInstance, which calls the package-private
 * constructor. create is the static way to make the factory. Each get builds a new helper.
 */
package com.calravel.pra.player.service;

import android.content.Context;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pra.player.Player;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaSessionHelper_Factory implements Factory<MediaSessionHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Player> playerProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<PmaMediaNotificationManager> notificationManagerProvider;

  public MediaSessionHelper_Factory(Provider<Context> contextProvider,
      Provider<Player> playerProvider, Provider<StationService> stationServiceProvider,
      Provider<PmaMediaNotificationManager> notificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.playerProvider = playerProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public MediaSessionHelper get() {
    // The providers are read here rather than in the constructor, so their values are resolved
    // only when a helper is built.
    return newInstance(contextProvider.get(), playerProvider.get(), stationServiceProvider.get(), notificationManagerProvider.get());
  }

  public static MediaSessionHelper_Factory create(Provider<Context> contextProvider,
      Provider<Player> playerProvider, Provider<StationService> stationServiceProvider,
      Provider<PmaMediaNotificationManager> notificationManagerProvider) {
    return new MediaSessionHelper_Factory(contextProvider, playerProvider, stationServiceProvider, notificationManagerProvider);
  }

  public static MediaSessionHelper newInstance(Context context, Player player,
      StationService stationService, PmaMediaNotificationManager notificationManager) {
    // newInstance must sit in this package because the constructor it calls is package-private.
    return new MediaSessionHelper(context, player, stationService, notificationManager);
  }
}
