/*
 * Supplies CloudMessaging to the component by holding one Provider per dependency and resolving
 * them only when get() is called. The static provideCloudMessaging passes the resolved values to
 * AppModule.provideCloudMessaging and rejects a null result, and create() lets the component build
 * the factory from its providers.
 */
package com.calravel.pma.assembly;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.messaging.CloudMessaging;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

import javax.inject.Provider;

public final class AppModule_ProvideCloudMessagingFactory implements Factory<CloudMessaging> {
  /**
   * Yields an Optional; its empty case reaches CloudMessaging as null through AppModule.
   */
  private final Provider<Optional<FirebaseMessaging>> firebaseMessagingProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<PbsPassportManager> pbsProvider;

  public AppModule_ProvideCloudMessagingFactory(
      Provider<Optional<FirebaseMessaging>> firebaseMessagingProvider,
      Provider<AppDatabase> databaseProvider, Provider<StationService> stationServiceProvider,
      Provider<PbsPassportManager> pbsProvider) {
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.databaseProvider = databaseProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.pbsProvider = pbsProvider;
  }

  @Override
  public CloudMessaging get() {
    // Java evaluates arguments left to right, so the Firebase Optional, database, station service
    // and passport manager are resolved in that order on each call; whether the result is reused
    // is left to the component.
    return provideCloudMessaging(firebaseMessagingProvider.get(), databaseProvider.get(), stationServiceProvider.get(), pbsProvider.get());
  }

  public static AppModule_ProvideCloudMessagingFactory create(
      Provider<Optional<FirebaseMessaging>> firebaseMessagingProvider,
      Provider<AppDatabase> databaseProvider, Provider<StationService> stationServiceProvider,
      Provider<PbsPassportManager> pbsProvider) {
    return new AppModule_ProvideCloudMessagingFactory(firebaseMessagingProvider, databaseProvider, stationServiceProvider, pbsProvider);
  }

  public static CloudMessaging provideCloudMessaging(
      Optional<FirebaseMessaging> firebaseMessaging, AppDatabase database,
      StationService stationService, PbsPassportManager pbs) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCloudMessaging(firebaseMessaging, database, stationService, pbs));
  }
}
