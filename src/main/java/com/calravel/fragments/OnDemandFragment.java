/*
 * Loads a station's on-demand programs with their segments and shows them as one mixed list.
 * station picks the station. RowsAdapter.load then runs the loader, which adds each program
 * followed by its segments of the past month, and builds a RowsAdapter. Its title, subtitle and
 * click lambdas tell programs from segments by their type. The Disposable returned by load is
 * disposed in onDestroyView.
 */
package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.adapters.RowsAdapter;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.service.StationsCacheService;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The on-demand screen: the programs of a station with on-demand content, each followed by its
 * segments of the last month. A program opens its own screen; a segment opens in the details
 * screen, which plays it. The station is the one of the menu item, else the live station, else the
 * first with on-demand content. The list's segments with audio are the player's queue.
 */
public class OnDemandFragment extends Fragment {
    /**
     * Holds the load started in onViewCreated; onDestroyView disposes it, so a result does not
     * reach a destroyed view.
     */
    private Disposable loading;

    public OnDemandFragment() {
        super(R.layout.list_screen);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        requireActivity().setTitle(args.getInt("name") != 0 ? args.getInt("name") : R.string.menu_on_demand_title);
        // A missing "stationId" reads as 0, which station treats as no choice.
        final int stationId = station(args.getInt("stationId")).getId();
        loading = RowsAdapter.load(view, () -> {
            final StationsCacheService service = App.getStationsService();
            final List<Object> rows = new ArrayList<>();
            for (Program program : service.getIndividualOnDemandPrograms(stationId, false)) {
                // One request per program, for the window from one month ago to now. For example,
                // two programs mean three requests in all: one for the list and one for each
                // program.
                final Program withSegments = service.getOnDemandProgramSegments(program.getId(),
                        DateTime.now().minusMonths(1).toDate(), DateTime.now().toDate());
                rows.add(withSegments);
                // Segments follow their program, so every segment row sits under the program it
                // belongs to.
                rows.addAll(withSegments.getSegments());
            }
            return rows;
        }, rows -> new RowsAdapter<>(rows,
                row -> row instanceof Program ? ((Program) row).getTitle() : ((Segment) row).getTitle(),
                row -> row instanceof Program ? getString(R.string.on_demand_program) : RowsAdapter.airDate((Segment) row),
                row -> {
                    if (row instanceof Program) {
                        ProgramDetailsActivity.start(requireContext(), (Program) row);
                    } else {
                        // Before the details open, the player's queue becomes every segment of the
                        // whole list that has audio, in list order, not only the segments of the
                        // clicked one's program.
                        App.getAudioService().setSegments(Stream.of(rows).select(Segment.class).filter(Segment::hasAudio).toList(), null);
                        SegmentDetailsActivity.start(requireContext(), (Segment) row);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        loading.dispose();
        super.onDestroyView();
    }

    private static Station station(int stationId) {
        final Model model = App.ctx().model();
        final StreamPickerAdapter onDemand = StreamPickerAdapter.getOnDemandInstance();
        // The menu's station id comes first, else the live station's. For example, stationId 0
        // with live station 12 looks up 12 among the on-demand stations.
        final int index = onDemand.getStationIndexById(stationId != 0 ? stationId : model.getLiveSelectedStation().getId());
        // A station without on-demand content falls back to the first on-demand station, and when
        // there are none at all, to the live station.
        return index >= 0 ? onDemand.get(index) : onDemand.getCount() > 0 ? onDemand.get(0) : model.getLiveSelectedStation();
    }
}
