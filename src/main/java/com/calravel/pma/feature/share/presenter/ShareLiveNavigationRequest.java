package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;

/**
 * Asks for the share choices of what the player's station airs live now.
 */
public class ShareLiveNavigationRequest implements NavigationRequest {
}
