/*
 * Checks that StationsCacheService loads on-demand programs and their segments over RbmWebApi and
 * keeps them in a Room key-value store. A repeat load is answered from that store even after the
 * server stops, while a forced refresh needs the network and fails. The database file sits in the
 * app's cache directory and is closed after each test.
 */
package com.calravel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import androidx.room.Room;

import com.calravel.StationServerRule;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StationsCacheServiceTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * allowMainThreadQueries lets the service's DAO calls run on the test thread, which Room
     * refuses otherwise.
     */
    private final CacheDatabase db = Room.databaseBuilder(ctx, CacheDatabase.class,
            new File(ctx.getCacheDir(), "cache.db").getAbsolutePath()).allowMainThreadQueries().build();
    private final StationsCacheService service = new StationsCacheService(RbmWebApi.create(ctx, () -> null), db.keyValueDao());

    @After
    public void closeDb() {
        // Each test instance builds its own database, so each one is closed after its test.
        db.close();
    }

    @Test
    public void programSegmentsOfADateRangeLoadNewestFirst() {
        final Date now = new Date();
        // The window is the last seven days up to now; only segments aired in it come back, newest
        // first.
        final Program program = service.getOnDemandProgramSegments(100,
                new Date(now.getTime() - TimeUnit.DAYS.toMillis(7)), now);

        assertEquals(Arrays.asList("Morning news: the river park vote", "Morning news: the school budget"),
                program.getSegments().stream().map(Segment::getTitle).collect(Collectors.toList()));
        // Each segment carries its program, so its title is checked through the segment too.
        assertEquals("Morning Edition", program.getSegments().get(1).getProgram().getTitle());
    }

    @Test
    public void cacheAnswersASecondLoad() {
        final List<Program> first = service.getIndividualOnDemandPrograms(1, false);
        assertEquals(Arrays.asList("Morning Edition", "Jazz Nights"), titles(first));

        // From here on, requests can't reach the server.
        server.stop();

        // With false the same titles still come back, which only the cache can answer.
        assertEquals(titles(first), titles(service.getIndividualOnDemandPrograms(1, false)));
        // With true the service goes to the network, and the failed request surfaces as
        // UncheckedIOException.
        assertThrows(UncheckedIOException.class, () -> service.getIndividualOnDemandPrograms(1, true));
    }

    private static List<String> titles(List<Program> programs) {
        return programs.stream().map(Program::getTitle).collect(Collectors.toList());
    }
}
