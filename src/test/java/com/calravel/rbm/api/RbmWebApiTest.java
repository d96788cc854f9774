/*
 * Loads data from the station server through RbmWebApi and checks how it is mapped. One test
 * covers the station group with its stations, streams, push topics, layouts and feeds. Another
 * covers the refusal of an unknown group id. The last covers a layout's segment feed, with its
 * filter criteria, display features, short infos and full segments. The API is created once per
 * test instance with a supplier that returns null.
 */
package com.calravel.rbm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calravel.StationServerRule;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.entity.StationGroup;
import com.calravel.news.NewsFeedHandler;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.main.gateway.SegmentFeedProvider;
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver;
import com.calravel.rbm.RbmRequestErrorException;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RbmWebApiTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final RbmWebApi api = RbmWebApi.create(ctx, () -> null);

    @Test
    public void stationGroupAndItsStationsLoad() throws IOException {
        final StationService service = new StationService(api, new SettingsProvider(ctx));
        final List<StationGroup> updates = new ArrayList<>();
        // The subscription is made before load(), so the list records each group the service
        // publishes; the first assertion expects load to publish exactly the group it returns,
        // once.
        service.stationGroupUpdates.subscribe(updates::add);

        final StationGroup group = service.load();

        assertEquals(Collections.singletonList(group), updates);
        assertEquals(2, group.getStations().size());
        // The primary station is looked up by the group id the service reports, not by a fixed id;
        // getAsInt throws if no id is set.
        final Station primary = group.getById(StationService.getStationGroupId().getAsInt());
        assertEquals("WFWA Public Radio", primary.getName());
        assertTrue(primary.getDefaultStream().getUrl().endsWith("/streams/wfwa-128.mp3"));
        assertTrue(StationService.isStationPlayable(primary));
        assertEquals("breaking-news", primary.getPushNotificationTopics().get(0).getTopic());
        assertEquals("News", primary.findNewsRivers().getHeaderTitle());
        assertEquals(StationLayout.AuthenticateMode.displayAuthenticated,
                primary.getStationLayouts().get(5).getAuthenticateMode());
        assertEquals("None", group.getById(2).getOnDemandSource());
        assertTrue(primary.getNewsFeeds().get(0).getUrl().endsWith("/feeds/local-news"));
    }

    @Test
    public void unknownStationGroupIsRefused() {
        // An id the server does not serve is reported as RbmRequestErrorException rather than as
        // an empty or null group.
        assertThrows(RbmRequestErrorException.class, () -> api.getStationGroup(99));
    }

    @Test
    public void layoutSegmentFeedLoads() throws IOException {
        // The fourth layout of station 1 in group 1 carries the feed URL used below.
        final StationLayout stories = api.getStationGroup(1).getById(1).getStationLayouts().get(3);

        final NewsFeedHandler handler = api.getFeed(stories.getFeedUrl());
        // The provider combines the handler with its own short infos to build the feed under test.
        final SegmentFeed feed = SegmentFeedProvider.create(handler, handler.getShortInfos());

        assertEquals(Arrays.asList("Local", "Arts"), feed.getFilterCriteria());
        assertEquals(Collections.singleton("FilterPanel"), feed.getDisplayFeatures());
        // For this layout the resolver yields the same criteria that the feed itself lists.
        assertEquals(Arrays.asList("Local", "Arts"), DisplayFeatureResolver.getFilterCriteria(stories, feed));
        final List<Segment.ShortInfo> infos = feed.getSegmentShortInfos();
        assertEquals(3, infos.size());
        assertEquals("A park by the river", infos.get(0).getSummary());
        assertTrue(infos.get(0).hasAudio);
        assertEquals(Collections.singletonList("Local"), new ArrayList<>(infos.get(0).categories));
        // This summary keeps its HTML markup as served, unlike the plain first one.
        assertEquals("<p>Brahms and a new work by a local composer.</p>", infos.get(1).getSummary());
        assertFalse(infos.get(1).hasAudio);

        // Full segments are looked up with their short info as the key into the handler's segment
        // map.
        final Segment first = handler.getSegments().get(infos.get(0));
        assertEquals(Integer.valueOf(5001), first.getId());
        assertTrue(first.isNewsFeed());
        assertNotNull(first.getAirDate());
        assertEquals(Segment.DisplayMethod.IN_APP_LINK, first.getDisplayMethod());
        final Segment second = handler.getSegments().get(infos.get(1));
        // Two authors are joined with a comma and a space.
        assertEquals("Ben Ortiz, Cy Park", second.formatAuthors());
        assertEquals(Segment.Navigation.ONDEMAND_SCREEN, second.getSelectNavigation());
        assertEquals(Segment.DisplayMethod.UNSPECIFIED, handler.getSegments().get(infos.get(2)).getDisplayMethod());
    }
}
