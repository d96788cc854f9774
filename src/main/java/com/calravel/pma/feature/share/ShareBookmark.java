package com.calravel.pma.feature.share;

import android.content.Context;
import android.widget.Toast;

import com.calravel.R;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Segment;
import com.calravel.service.StationsCacheService;
import com.calravel.utils.DialogUtils;

import java.util.Date;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Bookmark variant: keeps the on-demand segment, or the live moment, for the listener on the
 * station server, then tells whether that worked.
 */
public enum ShareBookmark implements ShareMethod {
    INSTANCE;

    public static void shareThroughBookmark(Context ctx, int stationId, Segment segment, StationsCacheService service) {
        keep(ctx, service, new Bookmark(stationId, segment.getId(), new Date()));
    }

    /**
     * The live moment kept is the one heard now: timeToLive milliseconds behind the live edge.
     */
    public static void shareThroughBookmark(Context ctx, int stationId, int timeToLive, StationsCacheService service) {
        keep(ctx, service, new Bookmark(stationId, null, new Date(System.currentTimeMillis() - timeToLive)));
    }

    private static void keep(Context ctx, StationsCacheService service, Bookmark bookmark) {
        Single.fromCallable(() -> service.addBookmark(bookmark))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(kept -> Toast.makeText(ctx, R.string.bookmark_saved, Toast.LENGTH_SHORT).show(),
                        e -> DialogUtils.showErrorDialog(ctx, R.string.bookmark_failed));
    }
}
