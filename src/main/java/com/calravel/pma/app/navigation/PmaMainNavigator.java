package com.calravel.pma.app.navigation;

import androidx.fragment.app.FragmentActivity;

import com.calravel.R;

/** The navigator of the main screen: screens replace each other in its content frame. */
public class PmaMainNavigator extends AppNavigator {
    public PmaMainNavigator(FragmentActivity activity) {
        super(activity, R.id.content_frame);
    }
}
