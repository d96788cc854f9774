/*
 * Shows a station's preroll sponsor message and reports it. showPreroll first tells the
 * underwriting manager that the preroll was shown for the station, then starts the activity that
 * shows the underwriting. sendImpressionEvent reports a visual, live, preroll impression of that
 * underwriting to analytics.
 */
package com.calravel.pra.player.preroll;

import com.calravel.App;
import com.calravel.component.UnderwritingManager;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;

/** Shows a station's sponsor message over the app, before or during its live stream. */
public class PrerollHandler {

    public void showPreroll(Station station, Underwriting underwriting) {
        App.ctx().getUnderwritingManager().onPrerollShown(station);
        PrerollActivity.start(App.ctx(), underwriting);
    }

    public static void sendImpressionEvent(Underwriting underwriting, Station station) {
        App.ctx().metrics().analytics().underwritingImpression(
                UnderwritingManager.opParams(underwriting, station, "Visual", "Live", "Preroll"));
    }
}
