/*
 * Fills thirteen fields of an App instance from thirteen Providers handed in at construction.
 * injectMembers asks each provider for a value once per call, in a fixed order, and assigns it
 * straight to the matching App field through a static helper. The helpers are public, so a caller
 * holding a ready value can set one field without building the whole injector. Whether a repeated
 * call yields the same objects or new ones depends on how each provider is bound, not on this
 * class.
 */
package com.calravel;

import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaSessionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * One provider per App field; each stays unresolved until injectMembers runs, so creating the
   * injector builds no dependency.
   */
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<AppUidProvider> appUidProvider;

  private final Provider<Model> mModelProvider;

  private final Provider<CacheDatabase> mCacheDbProvider;

  private final Provider<CloudMessaging> cloudMessagingProvider;

  private final Provider<NowPlayingService> nowPlayingProvider;

  private final Provider<Player> playerProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<MediaSessionHelper> mediaSessionHelperProvider;

  private final Provider<AppNavigation> navigationProvider;

  private final Provider<UnderwritingManager> underwritingManagerProvider;

  private final Provider<AppInitializer> appInitializerProvider;

  /**
   * Stores the providers as given with no checks, so a null provider surfaces only as a
   * NullPointerException inside injectMembers.
   */
  public App_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<AppUidProvider> appUidProvider, Provider<Model> mModelProvider,
      Provider<CacheDatabase> mCacheDbProvider, Provider<CloudMessaging> cloudMessagingProvider,
      Provider<NowPlayingService> nowPlayingProvider, Provider<Player> playerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<StationService> stationServiceProvider,
      Provider<MediaSessionHelper> mediaSessionHelperProvider,
      Provider<AppNavigation> navigationProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<AppInitializer> appInitializerProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.appUidProvider = appUidProvider;
    this.mModelProvider = mModelProvider;
    this.mCacheDbProvider = mCacheDbProvider;
    this.cloudMessagingProvider = cloudMessagingProvider;
    this.nowPlayingProvider = nowPlayingProvider;
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.mediaSessionHelperProvider = mediaSessionHelperProvider;
    this.navigationProvider = navigationProvider;
    this.underwritingManagerProvider = underwritingManagerProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  /**
   * Static factory equivalent to the constructor; it passes its thirteen providers through in the
   * same order the constructor declares them.
   */
  public static MembersInjector<App> create(Provider<AlarmService> alarmServiceProvider,
      Provider<AppUidProvider> appUidProvider, Provider<Model> mModelProvider,
      Provider<CacheDatabase> mCacheDbProvider, Provider<CloudMessaging> cloudMessagingProvider,
      Provider<NowPlayingService> nowPlayingProvider, Provider<Player> playerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<StationService> stationServiceProvider,
      Provider<MediaSessionHelper> mediaSessionHelperProvider,
      Provider<AppNavigation> navigationProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<AppInitializer> appInitializerProvider) {
    return new App_MembersInjector(alarmServiceProvider, appUidProvider, mModelProvider, mCacheDbProvider, cloudMessagingProvider, nowPlayingProvider, playerProvider, settingsProvider, stationServiceProvider, mediaSessionHelperProvider, navigationProvider, underwritingManagerProvider, appInitializerProvider);
  }

  /**
   * The Provider.get() calls run top to bottom, so the alarm service is obtained first and the app
   * initializer last. If any provider throws, the fields before it are already set and the rest
   * stay untouched.
   */
  @Override
  public void injectMembers(App instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
    injectAppUidProvider(instance, appUidProvider.get());
    injectMModel(instance, mModelProvider.get());
    injectMCacheDb(instance, mCacheDbProvider.get());
    injectCloudMessaging(instance, cloudMessagingProvider.get());
    injectNowPlaying(instance, nowPlayingProvider.get());
    injectPlayer(instance, playerProvider.get());
    injectSettingsProvider(instance, settingsProvider.get());
    injectStationService(instance, stationServiceProvider.get());
    injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
    injectNavigation(instance, navigationProvider.get());
    injectUnderwritingManager(instance, underwritingManagerProvider.get());
    injectAppInitializer(instance, appInitializerProvider.get());
  }

  /**
   * Each static helper writes directly to a non-private App field, which is why it must stay in
   * App's package; there is no null check, so passing null clears the field.
   */
  public static void injectAlarmService(App instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }

  public static void injectAppUidProvider(App instance, AppUidProvider appUidProvider) {
    instance.appUidProvider = appUidProvider;
  }

  public static void injectMModel(App instance, Model mModel) {
    instance.mModel = mModel;
  }

  public static void injectMCacheDb(App instance, CacheDatabase mCacheDb) {
    instance.mCacheDb = mCacheDb;
  }

  public static void injectCloudMessaging(App instance, CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }

  public static void injectNowPlaying(App instance, NowPlayingService nowPlaying) {
    instance.nowPlaying = nowPlaying;
  }

  public static void injectPlayer(App instance, Player player) {
    instance.player = player;
  }

  public static void injectSettingsProvider(App instance, SettingsProvider settingsProvider) {
    instance.settingsProvider = settingsProvider;
  }

  public static void injectStationService(App instance, StationService stationService) {
    instance.stationService = stationService;
  }

  public static void injectMediaSessionHelper(App instance, MediaSessionHelper mediaSessionHelper) {
    instance.mediaSessionHelper = mediaSessionHelper;
  }

  public static void injectNavigation(App instance, AppNavigation navigation) {
    instance.navigation = navigation;
  }

  public static void injectUnderwritingManager(App instance,
      UnderwritingManager underwritingManager) {
    instance.underwritingManager = underwritingManager;
  }

  /**
   * Last in the injection order, so by the time injectMembers reaches this, every other field of
   * the instance has already been assigned.
   */
  public static void injectAppInitializer(App instance, AppInitializer appInitializer) {
    instance.appInitializer = appInitializer;
  }
}
