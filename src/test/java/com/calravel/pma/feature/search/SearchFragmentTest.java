/*
 * Runs searches through SearchFragment against the server rule, typing into the query box and
 * firing the search action as a keyboard would. search hosts the fragment, submits the words and
 * waits for the progress bar to disappear, then hands back the result list screen. The tests read
 * the texts of that screen.
 */
package com.calravel.pma.feature.search;

import static com.calravel.Screens.find;
import static com.calravel.Screens.texts;
import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calravel.App;
import com.calravel.R;
import com.calravel.Screens;
import com.calravel.StationServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final SearchFragment fragment = new SearchFragment();

    private View search(String words) {
        Screens.host(fragment);
        final EditText query = fragment.requireView().findViewById(R.id.query);
        query.setText(words);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View list = fragment.requireView().findViewById(R.id.list_screen);
        // GONE marks the end of loading, whether results or a failure came back.
        waitFor(() -> list.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void findsASegmentByAWordOfItsTitle() {
        final List<String> titles = Arrays.asList("Morning news: the river park vote", "Morning news: the school budget",
                "Morning news: the spring storm", "Coltrane's ballads");
        // "Budget" is capitalised while the title has "budget", so the match must ignore case.
        // Filtering against the known titles drops headers and other texts, leaving exactly one
        // hit.
        final View results = search("Budget");
        // The results may still be filling in after the progress bar hides, so the test also waits
        // for the program name to appear.
        waitFor(() -> find(results, "Morning Edition") != null);

        assertEquals(Arrays.asList("Morning news: the school budget"),
                texts(results).stream().filter(titles::contains).collect(Collectors.toList()));
    }

    @Test
    public void aSearchWithoutTheServerSaysSo() {
        // The station list is fetched before the server stops, so only the search meets the
        // stopped server. The list must then hold the load-failure text and nothing else.
        App.ctx().model().getStations();
        server.stop();

        final View results = search("budget");

        assertEquals(Arrays.asList(fragment.getString(R.string.list_load_failed)), texts(results));
        assertNull(find(results, "Morning news: the school budget"));
    }
}
