package com.calravel.pma.feature.triton.data;

import com.annimon.stream.Optional;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;

public class TritonHelper {

    /**
     * The visual ad that a sideband cue of the station's stream announces, shown for the cue's
     * duration; empty when the cue carries no ad page.
     */
    public static Optional<Underwriting> createUnderwriting(Triton.SidebandMetadata metadata, String triggerAction,
                                                           Station station) {
        final Triton.SidebandMetadata.Parameters ad = metadata != null ? metadata.parameters : null;
        if (ad == null || LangUtils.isEmpty(ad.ad_url)) return Optional.empty();
        return Optional.of(new Underwriting(ad.ad_id, ad.ad_url, ad.cue_time_duration));
    }
}
