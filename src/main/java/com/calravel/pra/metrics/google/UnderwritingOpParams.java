/*
 * Nine string parameters shared by the underwriting impression, skip and click events. Each is
 * paired with its key in order, and any null value is left out of the Bundle. index is passed as a
 * String, not a number.
 */
package com.calravel.pra.metrics.google;

/** An underwriting (sponsor) ad that was shown, skipped or clicked. */
public class UnderwritingOpParams extends EventParams {

    public UnderwritingOpParams(String stationId, String stationName, String campaign, String title,
                                String adType, String size, String contentSource, String layout,
                                String index) {
        super("station_id", stationId, "station_name", stationName, "campaign", campaign,
                "title", title, "ad_type", adType, "size", size, "content_source", contentSource,
                "layout", layout, "index", index);
    }
}
