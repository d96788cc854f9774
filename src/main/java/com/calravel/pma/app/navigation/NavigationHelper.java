/*
 * Makes the header logo found under root clickable, so that a tap opens LiveFragment with no
 * arguments through the app-wide router. root must contain logoId.
 */
package com.calravel.pma.app.navigation;

import android.view.View;

import com.calravel.App;
import com.calravel.fragments.LiveFragment;

public class NavigationHelper {

    public static void setupHeaderLogo(View root, int logoId) {
        View logo = root.findViewById(logoId);
        logo.setOnClickListener(view -> App.ctx().getNavigation().getRouter()
                .navigate(NavigationRequests.fragment(LiveFragment.class)));

    }
}
