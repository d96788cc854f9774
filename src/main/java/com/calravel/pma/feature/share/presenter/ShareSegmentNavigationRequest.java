package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.rbm.data.Segment;

/**
 * Asks for the share choices of an on-demand segment.
 */
public class ShareSegmentNavigationRequest implements NavigationRequest {
    public final Segment segment;

    public ShareSegmentNavigationRequest(Segment segment) {
        this.segment = segment;
    }
}
