package com.calravel.pma.feature.nowplaying.entity;

import com.calravel.App;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.rbm.data.Station;
import com.google.common.base.Strings;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * What the live share captions name: the program on the air now at the player's station, as its
 * title (first) and link (second). Without a known program, the title is empty and the link is the
 * station's.
 */
public final class ShareNowPlayingSchedule {
    private ShareNowPlayingSchedule() {
    }

    /** Loads in the background and hands the result on the main thread. */
    public static void get(Consumer<Tuple2<String, String>> callback) {
        final Station station = App.getAudioService().getStation();
        Maybe.fromCallable(() -> NowPlayingService.loadCurrentProgram(station))
                .onErrorComplete()
                .switchIfEmpty(Maybe.fromCallable(() -> App.ctx().nowPlaying().currentLiveProgram))
                .map(program -> Tuple.of(Strings.nullToEmpty(program.getTitle()), program.getUrl()))
                .defaultIfEmpty(Tuple.of("", station.getUrl()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
