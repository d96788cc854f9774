/*
 * Adds each of the three share navigation handlers to a Dagger map keyed by the request class it
 * serves, so a request can be routed by its class: a segment share request to the segment handler,
 * a live request to the live handler and a video request to the video handler.
 */
package com.calravel.pma.feature.share.assembly;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequestKey;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler;

import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module
public interface ShareModule {

    @Binds
    @IntoMap
    @NavigationRequestKey(ShareSegmentNavigationRequest.class)
    NavigationHandler<?> shareSegment(ShareSegmentNavigationHandler handler);

    @Binds
    @IntoMap
    @NavigationRequestKey(ShareLiveNavigationRequest.class)
    NavigationHandler<?> shareLive(ShareLiveNavigationHandler handler);

    @Binds
    @IntoMap
    @NavigationRequestKey(ShareVideoNavigationRequest.class)
    NavigationHandler<?> shareVideo(ShareVideoNavigationHandler handler);
}
