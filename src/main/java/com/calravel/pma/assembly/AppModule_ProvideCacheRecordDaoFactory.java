/*
 * Supplies the CacheRecordDao that AppModule takes from a CacheDatabase. Each get call first takes
 * a database from its provider, so the DAO belongs to whichever database instance that provider
 * yields.
 */
package com.calravel.pma.assembly;

import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCacheRecordDaoFactory implements Factory<CacheRecordDao> {
  private final Provider<CacheDatabase> dbProvider;

  public AppModule_ProvideCacheRecordDaoFactory(Provider<CacheDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CacheRecordDao get() {
    // The database is requested before the DAO, so building a DAO can also open the database.
    return provideCacheRecordDao(dbProvider.get());
  }

  public static AppModule_ProvideCacheRecordDaoFactory create(Provider<CacheDatabase> dbProvider) {
    return new AppModule_ProvideCacheRecordDaoFactory(dbProvider);
  }

  public static CacheRecordDao provideCacheRecordDao(CacheDatabase db) {
    // Throws when AppModule.provideCacheRecordDao returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheRecordDao(db));
  }
}
