/*
 * Answers a video share request by showing the share dialog built from the request's segment, and
 * asks for no further navigation.
 */
package com.calravel.pma.feature.share.view;

import androidx.fragment.app.FragmentActivity;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.share.ShareDialogHelper;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows the share dialog of the segment's video; the captions say it is a video.
 */
@Singleton
public class ShareVideoNavigationHandler implements NavigationHandler<ShareVideoNavigationRequest> {

    @Inject
    ShareVideoNavigationHandler() {
    }

    @Override
    public NavigationRequest handle(FragmentActivity activity, ShareVideoNavigationRequest request) {
        // Builds the dialog helper the same way as the segment handler, from the segment alone,
        // with a new helper per request.
        new ShareDialogHelper(activity, request.segment).showShareDialog();
        return null;
    }
}
