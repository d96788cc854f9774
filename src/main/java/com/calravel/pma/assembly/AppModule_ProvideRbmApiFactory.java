/*
 * Supplies the RbmApi from AppModule.provideRbmApi, which takes no inputs, so every call to
 * create() returns one shared factory object.
 */
package com.calravel.pma.assembly;

import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRbmApiFactory implements Factory<RbmApi> {
  @Override
  public RbmApi get() {
    return provideRbmApi();
  }

  public static AppModule_ProvideRbmApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RbmApi provideRbmApi() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRbmApi());
  }

  /**
   * The JVM creates INSTANCE only when this holder class is first used, which happens on the first
   * call to create().
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideRbmApiFactory INSTANCE = new AppModule_ProvideRbmApiFactory();
  }
}
