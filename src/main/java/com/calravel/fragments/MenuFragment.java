/*
 * Builds the drawer's rows from NavigationDatasource and lets static calls update a "now playing"
 * line. onViewCreated inflates one row per menu item, puts a header between the two lists, and
 * records itself in a static weak reference. updateNowPlayingOnDemand and updateNowPlayingNone
 * reach the view through that reference, and do nothing when no menu has been shown.
 */
package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma.app.navigation.MenuItem;
import com.calravel.pma.app.navigation.NavigationDatasource;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.rbm.data.Segment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The drawer menu of the main screen: the main items, then the "more" items, of the menu
 * arrays; and the on-demand segment that plays.
 */
public class MenuFragment extends Fragment {
    /**
     * Weak, so this static field does not keep a destroyed fragment and its views alive; the last
     * view created wins.
     */
    private static WeakReference<MenuFragment> shown = new WeakReference<>(null);

    private TextView nowPlaying;

    public MenuFragment() {
        super(R.layout.fragment_menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        final LinearLayout items = view.findViewById(R.id.items);
        final NavigationDatasource menu = NavigationDatasource.forAppMenu(requireContext());
        addItems(items, menu.getMainMenuItems());
        final TextView more = (TextView) getLayoutInflater().inflate(R.layout.menu_header, items, false);
        more.setText(R.string.menu_more_title);
        items.addView(more);
        addItems(items, menu.getMoreMenuItems());
        nowPlaying = view.findViewById(R.id.now_playing);
        // Set after nowPlaying is bound, so the static updates find a view once they can reach
        // this fragment.
        shown = new WeakReference<>(this);
    }

    private void addItems(LinearLayout items, List<MenuItem> menuItems) {
        for (MenuItem item : menuItems) {
            // Inflated with the container as parent but not attached, so the row gets LinearLayout
            // params; addView then appends it below the earlier rows.
            final TextView row = (TextView) getLayoutInflater().inflate(R.layout.menu_item, items, false);
            row.setText(item.name);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
            row.setOnClickListener(v -> {
                // Navigates first and then closes the drawer. The host must be a MainActivity, or
                // the cast fails.
                App.ctx().getNavigation().getRouter().navigate(item.navigationRequest);
                ((MainActivity) requireActivity()).closeMenu();
            });
            items.addView(row);
        }
    }

    public static void updateNowPlayingOnDemand(Segment segment) {
        final MenuFragment menu = shown.get();
        // nowPlaying is null until onViewCreated has run, so a call before then does nothing.
        if (menu != null && menu.nowPlaying != null) {
            menu.nowPlaying.setText(menu.getString(R.string.menu_now_playing, segment.getTitle()));
            Ui.setDisplaying(menu.nowPlaying, true);
        }
    }

    public static void updateNowPlayingNone() {
        final MenuFragment menu = shown.get();
        if (menu != null && menu.nowPlaying != null) {
            Ui.setDisplaying(menu.nowPlaying, false);
        }
    }
}
