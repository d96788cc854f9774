package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.rbm.data.Segment;

/**
 * Asks for the share choices of a segment's video.
 */
public class ShareVideoNavigationRequest implements NavigationRequest {
    public final Segment segment;

    public ShareVideoNavigationRequest(Segment segment) {
        this.segment = segment;
    }
}
