/*
 * Runs a segment search when the keyboard's search action is pressed with a non-blank query, and
 * shows the results as rows that open a segment's details. Only one search is live at a time: each
 * new query disposes the previous one, and leaving the view disposes the last.
 */
package com.calravel.pma.feature.search;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.adapters.RowsAdapter;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.rbm.data.Segment;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The search screen: the live station's segments whose titles hold the words asked, with their
 * programs; a result opens in the details screen.
 */
public class SearchFragment extends Fragment {
    /**
     * Starts as an already disposed handle, so the first dispose call, before any search has run,
     * does nothing.
     */
    private Disposable searching = Disposable.disposed();

    public SearchFragment() {
        super(R.layout.fragment_search);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.menu_search_title);
        final EditText query = view.findViewById(R.id.query);
        query.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions, and queries of only spaces, are left to the default handling
            // by returning false.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || query.getText().toString().trim().isEmpty()) {
                return false;
            }
            // The untrimmed text is sent; blankness only decides whether a search runs.
            final String words = query.getText().toString();
            final int stationId = App.ctx().model().getLiveSelectedStation().getId();
            searching.dispose();
            searching = RowsAdapter.load(view.findViewById(R.id.list_screen),
                    () -> App.ctx().model().rbmWebApi().searchSegments(stationId, words),
                    segments -> new RowsAdapter<>(segments, Segment::getTitle,
                            segment -> segment.getProgram() != null ? segment.getProgram().getTitle() : RowsAdapter.airDate(segment),
                            segment -> SegmentDetailsActivity.start(requireContext(), segment)));
            return true;
        });
    }

    @Override
    public void onDestroyView() {
        searching.dispose();
        super.onDestroyView();
    }
}
