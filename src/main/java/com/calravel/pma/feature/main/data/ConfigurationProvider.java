package com.calravel.pma.feature.main.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.calravel.R;
import com.calravel.pma.feature.main.enitity.Configuration;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;

/**
 * The stations' settings from the resources: R.array.configuration_station_ids lists the stations
 * that have their own, and the other configuration arrays give them in the same order. Any other
 * station gets the defaults.
 */
public class ConfigurationProvider implements ConfigurationRepo {
    private final Context ctx;

    public ConfigurationProvider(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public Configuration getConfigurationForStation(int stationId) {
        final Resources res = ctx.getResources();
        final int[] ids = res.getIntArray(R.array.configuration_station_ids);
        int index = -1;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == stationId) index = i;
        }
        return new Configuration(
                color(res, R.array.configuration_donate_tints, index, R.color.donate_tint_default),
                color(res, R.array.configuration_now_playing_colors, index, R.color.now_playing_default));
    }

    private static int color(Resources res, int array, int index, int fallback) {
        if (index < 0) return res.getColor(fallback, null);
        final TypedArray colors = res.obtainTypedArray(array);
        try {
            return colors.getColor(index, res.getColor(fallback, null));
        } finally {
            colors.recycle();
        }
    }
}
