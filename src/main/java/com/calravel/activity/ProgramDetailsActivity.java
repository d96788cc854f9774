/*
 * Shows a program's segments as rows of title and air date, loaded off the main thread through
 * RowsAdapter.load. The program arrives in the launch intent under EXTRA_PROGRAM, which start
 * writes. A tap queues the loaded segments that have audio on the player before it opens the
 * tapped one.
 */
package com.calravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.adapters.RowsAdapter;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;

import org.joda.time.DateTime;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * An on-demand program: its segments, as given or else those of its last month; a segment opens
 * in the details screen, which plays it, with the segments that have audio as the player's queue.
 */
@AndroidEntryPoint
public class ProgramDetailsActivity extends Hilt_ProgramDetailsActivity {
    private static final String EXTRA_PROGRAM = App.keys.extra("PROGRAM");
    private Disposable loading;

    public static void start(Context context, Program program) {
        context.startActivity(new Intent(context, ProgramDetailsActivity.class).putExtra(EXTRA_PROGRAM, program));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass may already have finished the activity; in that case no layout or load is
        // set up and loading stays null.
        if (isFinishing()) return;
        setContentView(R.layout.activity_program_details);
        // Written by start and read back as a Serializable, so this is a deserialized copy of the
        // caller's program.
        final Program program = (Program) getIntent().getSerializableExtra(EXTRA_PROGRAM);
        setTitle(program.getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loading = RowsAdapter.load(findViewById(R.id.list_screen), () -> segments(program),
                segments -> new RowsAdapter<>(segments, Segment::getTitle, RowsAdapter::airDate,
                        segment -> {
                            // The queue is rebuilt on every tap from the whole loaded list,
                            // filtered to segments with audio. A tapped segment without audio
                            // still opens, but it is not in the queue.
                            App.getAudioService().setSegments(Stream.of(segments).filter(Segment::hasAudio).toList(), null);
                            SegmentDetailsActivity.start(this, segment);
                        }));
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early for a finishing activity.
        if (loading != null) loading.dispose();
        super.onDestroy();
    }

    private List<Segment> segments(Program program) {
        // Segments carried by the program take precedence. With id 0 nothing is fetched, so the
        // program's own empty list comes back and the screen shows its empty text.
        if (!program.getSegments().isEmpty() || program.getId() == 0) {
            return program.getSegments();
        }
        // Runs on the io thread that RowsAdapter.load uses. The window runs from one calendar
        // month ago until now, so on the 31st of March it starts on the last day of February.
        return getStationsService().getOnDemandProgramSegments(program.getId(),
                DateTime.now().minusMonths(1).toDate(), DateTime.now().toDate()).getSegments();
    }
}
