package com.calravel.pra.metrics.google;

/** An item opened from a section (layout) of the live screen. */
public class OpenSectionItemParams extends EventParams {

    public OpenSectionItemParams(String stationId, String stationName, String sectionName,
                                 String itemTitle, String itemId, String contentType) {
        super("station_id", stationId, "station_name", stationName, "section_name", sectionName,
                "item_title", itemTitle, "item_id", itemId, "content_type", contentType);
    }
}
