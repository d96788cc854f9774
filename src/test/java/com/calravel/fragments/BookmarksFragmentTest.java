/*
 * Checks that the bookmarks screen lists a bookmark the web API holds for a registered user, and
 * that tapping it starts the segment details activity. The test creates a user through the model's
 * web API and stores the returned credentials in registration. It then adds one bookmark, hosts
 * the fragment, waits for the row title and clicks it.
 */
package com.calravel.fragments;

import static com.calravel.Screens.click;
import static com.calravel.Screens.find;
import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calravel.App;
import com.calravel.Screens;
import com.calravel.StationServerRule;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BookmarksFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final BookmarksFragment fragment = new BookmarksFragment();

    @Test
    public void listsAStoredBookmarkAndATapOpensIt() throws IOException {
        final Model model = App.ctx().model();
        final User user = new User();
        user.login = user.email = "ann@example.com";
        user.password = user.passwordConfirmation = "secret12";
        model.registration().storeCreds(model.rbmWebApi().createUser(user));
        // The bookmark is made with the ids 1 and 1002 and the current time, and the test expects
        // it to show under the title it waits for below.
        model.rbmWebApi().addBookmark(new Bookmark(1, 1002, new Date()));

        final FragmentActivity activity = Screens.host(fragment);
        final View view = fragment.requireView();
        // The list loads asynchronously, so the test waits until the row's text is found before
        // clicking it.
        waitFor(() -> find(view, "Morning news: the school budget") != null);

        click(view, "Morning news: the school budget");
        // The activity's shadow records the intents it started, so this check shows that the tap
        // itself launched the details screen.
        assertEquals(SegmentDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
