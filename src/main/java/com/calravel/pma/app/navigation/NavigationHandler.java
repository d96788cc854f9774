/*
 * A handler for one request type: it acts on the activity and returns a follow-up request for
 * AppNavigator to navigate, or null to stop there.
 */
package com.calravel.pma.app.navigation;

import androidx.fragment.app.FragmentActivity;

public interface NavigationHandler<T extends NavigationRequest> {
    // returns next navigation request
    NavigationRequest handle(FragmentActivity activity, T request);
}
