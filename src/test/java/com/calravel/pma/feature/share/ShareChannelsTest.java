/*
 * Checks the text and intents each share channel builds, for live audio and for on-demand
 * segments, using stations, songs and a segment fetched from the server rule. setUp routes
 * RxJava's io scheduler to trampoline, so background work runs at once on the calling thread;
 * tearDown resets the plugins so later tests get the normal schedulers. Each share call starts an
 * activity from the bare test Activity, and started() drains the main looper and takes that intent
 * for the assertions. The last two tests save bookmarks through StationsCacheService over an
 * in-memory cache database.
 */
package com.calravel.pma.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.Room;

import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.User;
import com.calravel.service.StationsCacheService;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The share channels, live and on demand, with the stations, songs and segments of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {
    /**
     * Short links point at localhost on any port, followed by /s/ and a number.
     */
    private static final String SHORT_LINK = "http://localhost:\\d+/s/\\d+";
    /**
     * The email and generic captions end with this footer after a blank line.
     */
    private static final String FOOTER = "\n\nShared from the Calravel Radio app.";

    @Rule
    public final StationServerRule server = new StationServerRule();

    private Activity activity;
    private RbmWebApi api;
    private Station station;
    private Station classical;
    private Segment segment;

    @Before
    public void setUp() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = RbmWebApi.create(activity, () -> null);
        // Stations 1 and 2 of group 1 serve as the main station and the classical one in the
        // captions.
        station = api.getStationGroup(1).getById(1);
        classical = api.getStationGroup(1).getById(2);
        final Date now = new Date();
        // Asks program 100 for its segments over the last seven days and takes the first. The
        // captions below expect its title to be the river park vote from Morning Edition.
        segment = api.getProgramSegments(100, new Date(now.getTime() - TimeUnit.DAYS.toMillis(7)), now).getSegments().get(0);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Draining the looper first lets posted share work start its activity. Each call takes the
     * next intent from the queue, so a second share in a test gets its own intent.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aRecycledRowOfTheShareListShowsItsOwnChannel() {
        final ShareDialogHelper.ShareAdapter adapter = new ShareDialogHelper.ShareAdapter(activity,
                new ShareDialogHelper(activity, segment).getShareItems());
        final ListView list = new ListView(activity);
        // Row 0's view is passed back as convertView for position 1, so the adapter must rebind
        // the recycled row to item 1's title.
        final View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(adapter.getItem(1).toString(), ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void emailHasCaptionLinkAndFooter() {
        // Takes the latest song of station 2, so the caption names a real track and artist.
        final SongInfo song = PlaylistDatasource.getMostRecentSong(2);
        ShareCaptionEmail.shareLiveAudio(activity, classical, song, "Evening Concert", "https://wfwa.example/programs/7");
        // The email share starts a chooser, whose EXTRA_INTENT holds the message/rfc822 intent.
        final Intent live = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", live.getType());
        assertEquals("Have a listen", live.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I'm listening to " + song.trackName + " by " + ShareUtils.getArtistName(song)
                        + " on Evening Concert, live on " + classical.getUrl() + ".\n\nhttps://wfwa.example/programs/7" + FOOTER,
                live.getStringExtra(Intent.EXTRA_TEXT));

        ShareCaptionEmail.shareOnDemand(activity, station, segment);
        final Intent onDemand = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listen to Morning news: the river park vote from Morning Edition on " + station.getUrl()
                + ".\n\n" + segment.getUrl() + FOOTER, onDemand.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void smsShortensTheLinkAndCutsTo160() {
        // 200 x's make the caption too long. It is cut with an ellipsis so that, with the short
        // link added, the SMS body is exactly 160 characters.
        final String longName = new String(new char[200]).replace('\0', 'x');
        ShareCaptionSms.shareLive(activity, station, null, longName, "https://wfwa.example/programs/100");
        final String cut = started().getStringExtra("sms_body");
        assertEquals(160, cut.length());
        assertTrue(cut, cut.matches("Tune in: x+\u2026 " + SHORT_LINK));

        ShareCaptionSms.shareOnDemand(activity, station, segment);
        final Intent sms = started();
        // The on-demand SMS goes to the bare sms: address. Its body gives the title, the program
        // and one more word in brackets, then the short link.
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").matches(
                "Listen: Morning news: the river park vote \\(Morning Edition, \\S+\\) " + SHORT_LINK));
    }

    @Test
    public void facebookQuotesTheCaptionOnTheLink() {
        // The Facebook SDK needs the INTERNET permission and is initialised once per process with
        // auto-init disabled. The guard skips this when an earlier test already did it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setAutoInitEnabled(false);
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        ShareCaptionFacebook.shareLiveAudio(activity, station, null, "Jazz Nights", "https://wfwa.example/programs/101");
        // The share dialog's arguments travel in the started intent under the METHOD_ARGS bundle,
        // whose params hold the quote and the link.
        Bundle params = started().getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("Listening to Jazz Nights live on wfwaradio", params.getString("quote"));
        assertEquals("https://wfwa.example/programs/101", params.getString("link"));

        // With a video URL set, the on-demand quote is expected to open with "Have a look".
        segment.setVideoUrl("https://wfwa.example/media/1001.mp4");
        ShareCaptionFacebook.shareOnDemand(activity, station, segment);
        params = started().getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("Have a look: Morning news: the river park vote from Morning Edition on wfwaradio", params.getString("quote"));
    }

    @Test
    public void twitterShortensCutsTo140AndTweets() {
        // 150 y's push the caption over the limit. It is cut with an ellipsis, and the link
        // travels apart as a short link.
        segment.setTitle(new String(new char[150]).replace('\0', 'y'));
        ShareCaptionTwitter.shareOnDemand(activity, station, segment);
        final Intent toTwitter = started();
        final String url = toTwitter.getStringExtra(TwitterActivity.EXTRA_TWEET_URL);
        assertTrue(url, url.matches(SHORT_LINK));
        assertTrue(toTwitter.getStringExtra(TwitterActivity.EXTRA_TWEET_CAPTION).matches("Listen: y+\u2026"));

        // Creating TwitterActivity with that intent must start the tweet at once and finish. The
        // joined text must stay within 140 characters and end with the ellipsis, a space and the
        // link.
        final TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, toTwitter).create().get();
        final Intent tweet = shadowOf(twitter).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        final String text = tweet.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.length() <= 140 && text.endsWith("\u2026 " + url));
        assertTrue(twitter.isFinishing());

        final SongInfo song = PlaylistDatasource.getMostRecentSong(1);
        // With a null link, the live caption names the song, artist and program, and no URL extra
        // is set.
        ShareCaptionTwitter.shareLiveAudio(activity, station, song, "Jazz Nights", null);
        final Intent live = started();
        assertEquals("Listening to " + song.trackName + " by " + song.artistName + " on Jazz Nights via wfwaradio",
                live.getStringExtra(TwitterActivity.EXTRA_TWEET_CAPTION));
        assertEquals(null, live.getStringExtra(TwitterActivity.EXTRA_TWEET_URL));
    }

    @Test
    public void genericSharesPlainText() {
        // A null song leaves the song out, so the caption names only the program.
        ShareCaptionGeneric.shareLiveAudio(activity, classical, null, "Evening Concert", null);
        Intent shared = started();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertEquals("I'm listening to Evening Concert, live on " + classical.getUrl() + "." + FOOTER,
                shared.getStringExtra(Intent.EXTRA_TEXT));

        ShareCaptionGeneric.shareOnDemand(activity, classical, segment);
        shared = started();
        assertEquals("Listen to Morning news: the river park vote from Morning Edition on " + classical.getUrl()
                + ".\n\n" + segment.getUrl() + FOOTER, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarksAreKeptOnTheServerAndListed() throws IOException {
        final User user = new User();
        user.login = "listener@example.com";
        user.password = user.passwordConfirmation = "secret";
        // A fresh account is created so the bookmarks belong to it; listenerApi sends its
        // credentials both to save them and to read them back.
        final Credentials creds = api.createUser(user);
        final RbmWebApi listenerApi = RbmWebApi.create(activity, () -> creds);
        final CacheDatabase db = Room.inMemoryDatabaseBuilder(activity, CacheDatabase.class).allowMainThreadQueries().build();
        final StationsCacheService service = new StationsCacheService(listenerApi, db.keyValueDao());

        ShareBookmark.shareThroughBookmark(activity, 1, segment, service);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
        // Passes 60_000 instead of a segment. The check below expects the stored time about 60 s
        // before now, allowing from 59 s up to just under 70 s for timing.
        ShareBookmark.shareThroughBookmark(activity, 1, 60_000, service);
        shadowOf(Looper.getMainLooper()).idle();

        final List<Bookmark> bookmarks = listenerApi.getBookmarks();
        assertEquals(2, bookmarks.size());
        // The list is read in save order: the segment bookmark first, carrying its program, then
        // the timed one without a segment.
        assertEquals(segment.getId(), bookmarks.get(0).getSegment().getId());
        assertEquals("Morning Edition", bookmarks.get(0).getSegment().getProgram().getTitle());
        assertEquals(null, bookmarks.get(1).getSegment());
        final long behind = System.currentTimeMillis() - bookmarks.get(1).getTime().getTime();
        assertTrue(String.valueOf(behind), behind >= 59_000 && behind < 70_000);
        db.close();
    }

    @Test
    public void aBookmarkWithoutAnAccountFails() {
        final CacheDatabase db = Room.inMemoryDatabaseBuilder(activity, CacheDatabase.class).allowMainThreadQueries().build();
        // The plain api has no credentials, so saving fails, and an alert dialog shows the failure
        // message instead of the "Bookmark saved" toast.
        ShareBookmark.shareThroughBookmark(activity, 1, segment, new StationsCacheService(api, db.keyValueDao()));
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("The bookmark could not be saved.", shadowOf(dialog).getMessage().toString());
        db.close();
    }
}
