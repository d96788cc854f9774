/*
 * Extends NowPlayingLargeView.Injection and adds no members, so it offers only
 * getConfigurationRepo.
 */
package com.calravel.pma.feature.nowplaying.view;

public interface HiltWrapper_NowPlayingLargeView_Injection extends NowPlayingLargeView.Injection {
}
