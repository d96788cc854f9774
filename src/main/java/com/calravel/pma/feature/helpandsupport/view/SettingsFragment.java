/*
 * Settings screen that opens the topic list or the favorites setting through the app's router; it
 * can stand alone or sit inside another fragment.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.fragments.FavoriteSettingFragment;
import com.calravel.pma.app.navigation.Router;
import com.calravel.pma.feature.messaging.view.TopicListFragment;

/** The settings: the notification topics and the favorite programs. Also part of help and support. */
public class SettingsFragment extends Fragment {
    public SettingsFragment() {
        super(R.layout.helpandsupport__settings);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Sets the title only when this is a top-level fragment; as a child fragment, for example
        // inside help and support, the host keeps its own title.
        if (getParentFragment() == null) {
            requireActivity().setTitle(R.string.menu_settings_title);
        }
        // Looked up once each time the view is created and shared by both click handlers, each of
        // which navigates by fragment class.
        final Router router = App.ctx().getNavigation().getRouter();
        view.findViewById(R.id.topics_entry).setOnClickListener(v -> router.navigate(TopicListFragment.class));
        view.findViewById(R.id.favorites_entry).setOnClickListener(v -> router.navigate(FavoriteSettingFragment.class));
    }
}
