/*
 * Loads the program on the air at the intent's station, shows it in a waiting message, then polls
 * the server for that program's segment and shares the first one found by e-mail before closing.
 * Any error ends the screen with a toast.
 */
package com.calravel.pma.feature.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.FrameworkActivity;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Shares the live program by e-mail as soon as it is ready: waits until the station server has the
 * on-demand segment of today's airing of the program on the air now, then shares that segment.
 * Leaving the screen gives the share up.
 */
public class LiveShareActivity extends FrameworkActivity {
    private static final String EXTRA_STATION_ID = "stationId";
    /**
     * Seconds between server checks; the first check runs at once.
     */
    private static final long POLL_SECONDS = 30;

    private Disposable waiting;

    public static void start(Context ctx, int stationId) {
        ctx.startActivity(new Intent(ctx, LiveShareActivity.class).putExtra(EXTRA_STATION_ID, stationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_live_activity);
        final TextView message = findViewById(R.id.message);
        final Station station = App.ctx().model().getStationGroup().getById(getIntent().getIntExtra(EXTRA_STATION_ID, 0));
        final RbmWebApi api = App.ctx().model().rbmWebApi();

        // The program loads on an I/O thread and the message is set on the main thread. Each tick
        // queries the server in turn, concatMapMaybe waiting for one query to end before the next;
        // a query that finds nothing yields no element, and firstElement stops the polling at the
        // first segment found.
        waiting = Single.fromCallable(() -> NowPlayingService.loadCurrentProgram(station))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(program -> message.setText(getString(R.string.share_live_waiting, program.getTitle())))
                .flatMapMaybe(program -> Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                        .concatMapMaybe(tick -> Maybe.fromCallable(() -> airedToday(api, program)))
                        .firstElement())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(segment -> {
                    // Runs on the main thread, since the chain observes there again after polling.
                    ShareCaptionEmail.shareOnDemand(this, station, segment);
                    finish();
                }, e -> {
                    // Covers a failed program load and a failed server query alike.
                    App.toast(R.string.share_live_failed);
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        // Stops a pending load or poll, so no share happens after the screen is gone.
        waiting.dispose();
        super.onDestroy();
    }

    /** The program's segment aired today, or null while the server has none. */
    private static Segment airedToday(RbmWebApi api, Program program) throws IOException {
        final Date now = new Date();
        final List<Segment> segments = api.getProgramSegments(program.getId(), now, now).getSegments();
        // Of the segments returned only the first is used; an empty list gives null, which the
        // caller's Maybe turns into no element.
        return segments.isEmpty() ? null : segments.get(0);
    }
}
