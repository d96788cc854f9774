/*
 * Supplies the AppDatabase that AppModule opens from a Context. The factory keeps no instance, so
 * each get call means one AppModule.provideAppDatabase call, and any sharing of the database
 * depends on the scope around this factory.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.app.data.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideAppDatabaseFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(ctxProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideAppDatabaseFactory(ctxProvider);
  }

  public static AppDatabase provideAppDatabase(Context ctx) {
    // A null from AppModule ends in an exception rather than a null database.
    return Preconditions.checkNotNullFromProvides(AppModule.provideAppDatabase(ctx));
  }
}
