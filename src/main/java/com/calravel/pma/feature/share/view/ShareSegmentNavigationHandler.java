/*
 * Answers a segment share request by showing the share dialog built for the request's segment, and
 * asks for no further navigation.
 */
package com.calravel.pma.feature.share.view;

import androidx.fragment.app.FragmentActivity;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.share.ShareDialogHelper;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows the share dialog of the segment.
 */
@Singleton
public class ShareSegmentNavigationHandler implements NavigationHandler<ShareSegmentNavigationRequest> {

    @Inject
    ShareSegmentNavigationHandler() {
    }

    @Override
    public NavigationRequest handle(FragmentActivity activity, ShareSegmentNavigationRequest request) {
        // A new dialog helper is built for each request; this singleton keeps no state.
        new ShareDialogHelper(activity, request.segment).showShareDialog();
        return null;
    }
}
