/*
 * Lists the favorite programs of the model's live-selected station first, checked, then adds the
 * station's other on-demand programs, unchecked, once they load on an IO thread. The favorites
 * switch writes straight to the FavoriteManger's enabled flag. Each checkbox rewrites the stored
 * favorites list: it drops any entry for its program and adds a fresh one when checked. The load's
 * Disposable is disposed with the view, and on a load failure the load_failed view is shown while
 * the favorite rows stay.
 */
package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.model.FavoriteItem;
import com.calravel.model.FavoriteManger;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The favorite programs of the station on the live screen: its favorites, checked, then its other
 * on-demand programs; a check adds the program to the favorites, and clearing it removes it. A
 * switch shows them on the live screen or not.
 */
public class FavoriteSettingFragment extends Fragment {
    /**
     * Starts as an already disposed Disposable, so onDestroyView never meets null.
     */
    private Disposable loading = Disposable.disposed();

    public FavoriteSettingFragment() {
        super(R.layout.fragment_favorite_setting);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.settings_favorites);
        final Station station = App.ctx().model().getLiveSelectedStation();
        final FavoriteManger favorites = App.ctx().model().getFavoriteManger(station);
        final CompoundButton enabled = view.findViewById(R.id.favorites_enabled);
        enabled.setChecked(favorites.isEnabled());
        enabled.setOnCheckedChangeListener((box, checked) -> favorites.setEnabled(checked));
        final ViewGroup list = view.findViewById(R.id.favorites);
        // Ids of programs already listed as favorites; the loaded programs are filtered against it
        // so no program gets two rows.
        final Set<Integer> favoriteIds = new HashSet<>();
        for (FavoriteItem item : favorites.getFavorites()) {
            favoriteIds.add(item.program.getId());
            addRow(list, favorites, item.title, item.program, true);
        }
        // The program list is fetched on the io scheduler and the rows are added on the main
        // thread, the only thread allowed to change views.
        loading = Single.fromCallable(() -> App.getStationsService().getIndividualOnDemandPrograms(station.getId(), false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programs -> {
                    for (Program program : programs) {
                        if (!favoriteIds.contains(program.getId())) {
                            addRow(list, favorites, program.getTitle(), program, false);
                        }
                    }
                }, error -> Ui.setDisplaying(view.findViewById(R.id.load_failed), true));
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending load from adding rows to a list whose view is gone.
        loading.dispose();
        super.onDestroyView();
    }

    private void addRow(ViewGroup list, FavoriteManger favorites, String title, Program program, boolean favorite) {
        final CheckBox row = new CheckBox(requireContext());
        row.setText(title);
        row.setMinHeight(getResources().getDimensionPixelSize(R.dimen.settings_row_height));
        row.setChecked(favorite);
        // Each toggle reads the current favorites: unchecking program 7 removes every item with id
        // 7 and stores the rest, and checking it again appends a new item, so it moves to the end
        // of the list.
        row.setOnCheckedChangeListener((box, checked) -> {
            final List<FavoriteItem> items = favorites.getFavorites();
            items.removeIf(item -> item.program.getId() == program.getId());
            if (checked) {
                items.add(FavoriteItem.create(program));
            }
            favorites.store(items);
        });
        list.addView(row);
    }
}
