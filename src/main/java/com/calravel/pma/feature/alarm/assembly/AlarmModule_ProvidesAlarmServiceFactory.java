/*
 * Supplies AlarmService from AlarmModule.providesAlarmService with a Context drawn from
 * ctxProvider on each get(); this factory keeps no instance, so each get() calls the module method
 * again.
 */
package com.calravel.pma.feature.alarm.assembly;

import android.content.Context;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmModule_ProvidesAlarmServiceFactory implements Factory<AlarmService> {
  private final Provider<Context> ctxProvider;

  public AlarmModule_ProvidesAlarmServiceFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public AlarmService get() {
    return providesAlarmService(ctxProvider.get());
  }

  public static AlarmModule_ProvidesAlarmServiceFactory create(Provider<Context> ctxProvider) {
    return new AlarmModule_ProvidesAlarmServiceFactory(ctxProvider);
  }

  /**
   * A null from the module method throws instead of being returned.
   */
  public static AlarmService providesAlarmService(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AlarmModule.providesAlarmService(ctx));
  }
}
