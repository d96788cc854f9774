/*
 * Builds the Model binding by holding seven Providers and resolving every one of them whenever
 * get() runs. It then hands the values to AppModule.provideModel through the static provideModel,
 * which also rejects a null result. create() mirrors the constructor so the component can build
 * the factory without calling new. Because the providers are only stored at construction, none of
 * the dependencies, including the Room-backed cache DAO and the network clients, is created until
 * the first get().
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideModelFactory implements Factory<Model> {
  private final Provider<Context> contextProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<RbmWebApi> rbmWebApiProvider;

  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<RegistrationModelImpl> registrationModelProvider;

  private final Provider<CacheRecordDao> cacheRecordDaoProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  public AppModule_ProvideModelFactory(Provider<Context> contextProvider,
      Provider<StationService> stationServiceProvider, Provider<RbmWebApi> rbmWebApiProvider,
      Provider<RbmApi> rbmApiProvider,
      Provider<RegistrationModelImpl> registrationModelProvider,
      Provider<CacheRecordDao> cacheRecordDaoProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider) {
    this.contextProvider = contextProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.rbmWebApiProvider = rbmWebApiProvider;
    this.rbmApiProvider = rbmApiProvider;
    this.registrationModelProvider = registrationModelProvider;
    this.cacheRecordDaoProvider = cacheRecordDaoProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
  }

  @Override
  public Model get() {
    // Arguments resolve left to right, so the context comes first and the passport manager last;
    // requesting RbmWebApi here may also construct RegistrationModelImpl through its own binding,
    // and the cache DAO request may open the cache database.
    return provideModel(contextProvider.get(), stationServiceProvider.get(), rbmWebApiProvider.get(), rbmApiProvider.get(), registrationModelProvider.get(), cacheRecordDaoProvider.get(), pbsPassportManagerProvider.get());
  }

  public static AppModule_ProvideModelFactory create(Provider<Context> contextProvider,
      Provider<StationService> stationServiceProvider, Provider<RbmWebApi> rbmWebApiProvider,
      Provider<RbmApi> rbmApiProvider,
      Provider<RegistrationModelImpl> registrationModelProvider,
      Provider<CacheRecordDao> cacheRecordDaoProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider) {
    return new AppModule_ProvideModelFactory(contextProvider, stationServiceProvider, rbmWebApiProvider, rbmApiProvider, registrationModelProvider, cacheRecordDaoProvider, pbsPassportManagerProvider);
  }

  public static Model provideModel(Context ctx, StationService stationService,
      RbmWebApi rbmWebApi, RbmApi rbmApi, RegistrationModelImpl registrationModel,
      CacheRecordDao cacheRecordDao, PbsPassportManager pbsPassportManager) {
    // Any null result from AppModule.provideModel becomes a NullPointerException here, before a
    // Model reaches a consumer.
    return Preconditions.checkNotNullFromProvides(AppModule.provideModel(ctx, stationService, rbmWebApi, rbmApi, registrationModel, cacheRecordDao, pbsPassportManager));
  }
}
