package com.calravel.pma.feature.nowplaying;

import com.google.common.base.Strings;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The programs on air on the stations, from their schedules: each ask answers with the name last
 * loaded, empty before the first, and loads it again in the background.
 */
public final class LoadSchedule {
    private static final Map<Integer, String> programNames = new ConcurrentHashMap<>();

    private LoadSchedule() {
    }

    public static String getProgramName(Station station) {
        Completable.fromAction(() -> {
            final Program program = NowPlayingService.loadCurrentProgram(station);
            programNames.put(station.getId(), program != null ? Strings.nullToEmpty(program.getTitle()) : "");
        }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
        final String name = programNames.get(station.getId());
        return name != null ? name : "";
    }
}
