/*
 * Help screen that sets the activity title, opens TutorialActivity from the tutorial entry and
 * shows the app's version.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.BuildConfig;
import com.calravel.R;
import com.calravel.pma.feature.tutorial.view.TutorialActivity;

/** Help and support: the tutorial again, the settings (a SettingsFragment inside) and the app's version. */
public class HelpAndSupportFragment extends Fragment {
    public HelpAndSupportFragment() {
        super(R.layout.helpandsupport__screen);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.menu_help_and_support_title);
        // Each tap starts the tutorial again; the next line fills R.string.help_version's
        // placeholder with BuildConfig.VERSION_NAME.
        view.findViewById(R.id.tutorial).setOnClickListener(v -> startActivity(new Intent(requireContext(), TutorialActivity.class)));
        ((TextView) view.findViewById(R.id.version)).setText(getString(R.string.help_version, BuildConfig.VERSION_NAME));
    }
}
