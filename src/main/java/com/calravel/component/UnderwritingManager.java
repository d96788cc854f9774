package com.calravel.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.SparseArray;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pra.metrics.google.UnderwritingOpParams;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;

/**
 * The stations' sponsor messages: which preroll comes next, whether it is due again (a station's
 * preroll replays after R.integer.preroll_replay_minutes), the ads that the stream's metadata
 * announces, and the banner of the news details.
 */
public class UnderwritingManager {
    private final SharedPreferences shown;
    private final long replayMillis;
    private final SparseArray<Underwriting> adWizz = new SparseArray<>();

    public UnderwritingManager(Context ctx) {
        shown = ctx.getSharedPreferences("underwriting", Context.MODE_PRIVATE);
        replayMillis = ctx.getResources().getInteger(R.integer.preroll_replay_minutes) * 60_000L;
    }

    /** A full-screen companion ad of AdsWizz for the listener's session, shown for its duration in ms. */
    public static Underwriting createAdWizzUnderwriting(int duration, String context, Station station,
                                                        Resources res, String sessionUid) {
        return new Underwriting("AdsWizz " + context,
                res.getString(R.string.adswizz_companion_url, context, sessionUid), duration / 1000);
    }

    public void setAdwizzUnderwriting(Station station, Underwriting underwriting) {
        adWizz.put(station.getId(), underwriting);
    }

    public static boolean isNeedToReplayUnderwriting(Station station) {
        final UnderwritingManager manager = App.ctx().getUnderwritingManager();
        return System.currentTimeMillis() - manager.shown.getLong(key(station), 0) >= manager.replayMillis;
    }

    /** The latest AdsWizz ad of the station, else the station's own underwriting; null if none. */
    public static Underwriting getNextPrerollUnderwriting(Station station) {
        final Underwriting ad = App.ctx().getUnderwritingManager().adWizz.get(station.getId());
        return ad != null ? ad : App.ctx().model().getUnderwriting(station, null);
    }

    /** Starts the replay interval of the station's preroll. */
    public void onPrerollShown(Station station) {
        shown.edit().putLong(key(station), System.currentTimeMillis()).apply();
    }

    /** The banner of the live selected station; null when it has none. */
    public Underwriting getSegmentBannerUnderwriting() {
        final Underwriting underwriting = App.ctx().model().getLiveSelectedStation().getUnderwriting();
        return underwriting != null && underwriting.hasBanner() ? underwriting : null;
    }

    /** The metrics' description of an underwriting shown on a station. */
    public static UnderwritingOpParams opParams(Underwriting underwriting, Station station, String adType,
                                                String contentSource, String layout) {
        return new UnderwritingOpParams(station != null ? String.valueOf(station.getId()) : null,
                station != null ? station.getName() : null, underwriting.getCampaign(),
                underwriting.getCampaign(), adType, null, contentSource, layout, null);
    }

    private static String key(Station station) {
        return "shown." + station.getId();
    }
}
