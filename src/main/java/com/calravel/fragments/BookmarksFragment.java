/*
 * Lists the listener's bookmarks on the list_screen layout. RowsAdapter.load is given a call to
 * the web API's getBookmarks and a factory for the adapter, whose rows show the segment title or a
 * live label, the bookmark time and a tap action. The returned Disposable is kept so the load ends
 * with the view.
 */
package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.adapters.RowsAdapter;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;

import java.text.DateFormat;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The bookmarks screen: what the listener has kept on the station server, on-demand segments and
 * moments of the live air; a segment opens in the details screen.
 */
public class BookmarksFragment extends Fragment {
    /**
     * Assigned in onViewCreated and disposed in onDestroyView, pairing each load with the view it
     * fills.
     */
    private Disposable loading;

    public BookmarksFragment() {
        super(R.layout.list_screen);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.menu_bookmarks_title);
        loading = RowsAdapter.load(view, () -> App.ctx().model().rbmWebApi().getBookmarks(),
                bookmarks -> new RowsAdapter<>(bookmarks,
                        b -> b.getSegment() != null ? b.getSegment().getTitle() : getString(R.string.bookmark_live),
                        b -> DateFormat.getDateTimeInstance().format(b.getTime()),
                        b -> {
                            // A bookmark without a segment shows the live label and does nothing
                            // when tapped.
                            if (b.getSegment() != null) {
                                SegmentDetailsActivity.start(requireContext(), b.getSegment());
                            }
                        }));
    }

    @Override
    public void onDestroyView() {
        loading.dispose();
        super.onDestroyView();
    }
}
