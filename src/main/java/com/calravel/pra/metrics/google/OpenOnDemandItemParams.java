/*
 * Parameters of the open_on_demand_item event. Six strings are paired with their keys in order,
 * and EventParams omits any pair whose value is null.
 */
package com.calravel.pra.metrics.google;

/** An item opened from the on-demand programs. */
public class OpenOnDemandItemParams extends EventParams {

    public OpenOnDemandItemParams(String stationId, String stationName, String programName,
                                  String itemTitle, String itemId, String contentType) {
        super("station_id", stationId, "station_name", stationName, "program_name", programName,
                "item_title", itemTitle, "item_id", itemId, "content_type", contentType);
    }
}
