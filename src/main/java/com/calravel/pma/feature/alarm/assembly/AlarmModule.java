/*
 * Binds AlarmService for the dependency graph, built from the Context; the @Singleton scope keeps
 * one instance per component.
 */
package com.calravel.pma.feature.alarm.assembly;

import android.content.Context;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AlarmModule {

    @Provides @Singleton static AlarmService providesAlarmService(Context ctx) {
        return new AlarmService(ctx);
    }
}
