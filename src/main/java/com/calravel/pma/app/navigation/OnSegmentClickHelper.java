/*
 * Turns a tap on a layout segment into exactly one screen, link or player action by trying
 * handlers in a fixed order and stopping at the first one that acts. The public entry points first
 * gate on authentication and load the full segment. They then try, in turn, layout overlay
 * navigation, PBS media, video, on-demand sources and the segment's own navigation target. Last
 * comes a resolved display method that picks a browser, in-app web view, video launcher or details
 * screen. Each step helper returns true once it has acted, and that return is what ends the chain.
 */
package com.calravel.pma.app.navigation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.annotation.Nullable;

import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.activity.VideoPlayerActivity;
import com.calravel.activity.WebActivity;
import com.calravel.commons.lang.LangUtils;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.messaging.GoogleServices;
import com.calravel.model.StationLayouts;
import com.calravel.news.NewsFragment;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;
import com.calravel.pma.feature.pbs.mm.data.net.PbsMediaManager;
import com.calravel.pma.feature.pbs.mm.ui.PbsMmAssetLaunchHelper;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.pma.feature.search.SearchFragment;
import com.calravel.pma.feature.voicerecording.view.VoiceRecordingFragment;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.pra.metrics.google.OpenSectionItemParams;
import com.calravel.rbm.data.ElementOverlay;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.impl.Converters;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

/**
 * Holds no state of its own; every member is static and reads shared app state through App.ctx()
 * and App's service accessors.
 */
public class OnSegmentClickHelper {

    private static final String TAG = "OnSegmentClickHelper";

    /**
     * Runs the authentication check before the cache lookup, so a restricted layout shows its
     * dialog even for an uncached segment. A segment missing from the model is only logged and the
     * tap is dropped. Passing a null station makes the full overload use the audio service's
     * current station.
     */
    public static void handleSegmentClick(final Context context, final StationLayout stationLayout,
                                          final Segment.ShortInfo segmentShortInfo) {
        if (checkAuthentication(context, stationLayout)) {
            return;
        }
        final Segment segment = App.ctx().model().getSegment(segmentShortInfo);
        if (segment == null) {
            Log.e(TAG, "Segment cache is invalidated");
            return;
        }
        handleSegmentClick(context, stationLayout, segment, null);
    }

    /**
     * Main entry point to perform action on segment click.
     * {@code station} is upper station for layout to use in analytics. When {@code null}, selected
     * station will be used.
     */
    public static void handleSegmentClick(final Context context, final StationLayout stationLayout,
                                          final Segment segment, @Nullable final Station station) {
        // Resolved up front but only read by sendAnalytics in the two link branches of the switch
        // below.
        final Station upperStation = Objects.requireNonNullElse(station, App.getAudioService().getStation());

        // Order is significant: a layout navigation overlay takes precedence over PBS media and
        // video, and video over on-demand handling. Reordering these checks changes which screen a
        // tap opens.
        if (performOverwrittenNavigation(context, stationLayout, segment)) {
            return;
        }

        if (showPbsMM(context, stationLayout, segment)) {
            return;
        }

        if (showVideo(context, stationLayout, segment)) {
            return;
        }

        final String layoutTitle = stationLayout.getHeaderTitle();
        // This mutates the caller's segment object, so the placeholder program stays attached to
        // it for any later use, including the screens started below.
        if (segment.getProgram() == null) {
            // Segments without a program get one named after the layout.
            segment.setProgram(new Program(layoutTitle));
        }

        if (handleOnDemandSource(context, stationLayout, segment)) {
            return;
        }

        if (performRegularNavigation(context, stationLayout, segment)) {
            return;
        }

        // Reached only when no earlier handler acted, meaning the segment's own navigation was
        // UNKNOWN.
        final Segment.DisplayMethod displayMethod = resolveDisplayMethod(stationLayout, segment);
        final String resolvedLink = segment.getUrl();
        switch (displayMethod) {
            case IN_BROWSER_LINK:
                // An empty or missing URL makes this branch do nothing and send no analytics.
                if (LangUtils.isNotEmpty(resolvedLink)) {
                    final Intent intent = new Intent()
                            .setAction(Intent.ACTION_VIEW)
                            .setData(Uri.parse(resolvedLink));
                    context.startActivity(intent);
                    sendAnalytics(upperStation, layoutTitle, segment);
                }
                break;
            case IN_APP_LINK:
                final String videoUrl = segment.getVideoUrl();
                // When the link is the segment's own video URL, the video launcher is used instead
                // of the web view.
                if (videoUrl != null && videoUrl.equals(resolvedLink)) {
                    SegmentDetailsFragment.segmentVideoLauncher(segment)
                            .childSecurity(true)
                            .parentType("LiveFragment")
                            .parentName(StationLayouts.getNameForAnalytic(stationLayout))
                            .start(context);
                } else if (LangUtils.isNotEmpty(resolvedLink)) {
                    // The web view gets the segment's audio URL and a visible player unless the
                    // segment hides the player, and reports its screen as "Home View" to metrics.
                    final Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("urlKey", Uri.parse(resolvedLink));
                    intent.putExtra("title", segment.getTitle());
                    if (!segment.isHidePlayer()) {
                        intent.putExtra("audioUrl", segment.getAudioUrl());
                        intent.putExtra("showPlayer", true);
                    } else {
                        intent.putExtra("showPlayer", false);
                    }
                    intent.putExtra(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, "Home View");
                    context.startActivity(intent);
                    sendAnalytics(upperStation, layoutTitle, segment);
                }

                break;
            case IN_NEWS_RIVER_LINK:
            case IN_APP_DESCRIPTION:
            case UNSPECIFIED:
                // The resolved method is written back onto the segment so the details screen sees
                // the overlay's result rather than the original value.
                segment.setDisplayMethod(displayMethod);
                DisplayFeatureResolver.resolveDisplayFeatures(segment, stationLayout);
                SegmentDetailsActivity.start(context, segment, stationLayout);
                break;
        }
    }

    /**
     * Returns true when the click was blocked: the layout is marked displayAuthenticated and the
     * user is not authorized. The dialog's OK button has no listener, so it only dismisses.
     */
    private static boolean checkAuthentication(Context context, StationLayout stationLayout) {
        boolean authenticatedOnly = stationLayout.getAuthenticateMode() == StationLayout.AuthenticateMode.displayAuthenticated;
        boolean authorized = App.ctx().model().isUserAuthorized();
        if (authenticatedOnly && !authorized) {
            new AlertDialog.Builder(context).setMessage(R.string.displayAuthenticatedContentMessage).setPositiveButton(android.R.string.ok, null).show();
            return true;
        }
        return false;
    }

    /**
     * Uses the first select-navigation overlay only; a null overlay list gives an empty stream and
     * false. The overlay's value is deserialized when forceOverride is set or the segment has no
     * navigation of its own. For example, with forceOverride false and segment navigation
     * LIVE_SCREEN, LIVE_SCREEN is used. Returns true whenever such an overlay exists, even if the
     * result is UNKNOWN and navigate only reports it.
     */
    private static boolean performOverwrittenNavigation(Context context, StationLayout stationLayout, Segment segment) {
        return Stream.ofNullable(stationLayout.getElementOverlays())
                .filter(ElementOverlay::isTypeSelectNavigation)
                .findFirst()
                .executeIfPresent(eo -> {
                    Segment.Navigation onSelectNavigation = segment.getSelectNavigation();
                    Segment.Navigation navigation = eo.forceOverride || onSelectNavigation == Segment.Navigation.UNKNOWN ?
                            new Converters.SegmentNavigationConverter().deserialize(eo.value) :
                            onSelectNavigation;
                    navigate(context, navigation, stationLayout, segment);
                })
                .isPresent();
    }

    /**
     * Any navigation other than UNKNOWN is followed and claims the click.
     */
    private static boolean performRegularNavigation(Context context, StationLayout stationLayout, Segment segment) {
        final Segment.Navigation onSelectNavigation = segment.getSelectNavigation();
        if (onSelectNavigation != Segment.Navigation.UNKNOWN) {
            navigate(context, onSelectNavigation, stationLayout, segment);
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless the PBS media manager is configured. A show ID wins over an asset ID
     * when both are set.
     */
    private static boolean showPbsMM(Context context, StationLayout stationLayout, Segment segment) {
        if (!PbsMediaManager.isConfigured()) {
            return false;
        }
        String showId = segment.getPbsMmShowId();
        if (LangUtils.isNotEmpty(showId)) {
            ShowActivity.starter(showId).start(context);
            return true;
        }
        String assetId = segment.getPbsMmAssetId();
        if (LangUtils.isNotEmpty(assetId)) {
            PbsMmAssetLaunchHelper.open(context, assetId, new PbsMmAssetLaunchHelper.AnalyticData(StationLayouts.getNameForAnalytic(stationLayout), "LiveFragment"));
            return true;
        }
        return false;
    }

    /**
     * Title and description go through Html.fromHtml to turn markup into plain text. The
     * description appends the link block for the segment URL when linkBlock yields one, or an
     * empty string otherwise.
     */
    private static boolean showVideo(Context context, StationLayout stationLayout, Segment segment) {
        // If the segment has a video, play it.
        if (LangUtils.isNotEmpty(segment.getVideoUrl())) {

            new VideoPlayerActivity.Launcher()
                    .segment(segment)
                    .imageUrl(segment.getImageUrl())
                    .videoPath(segment.getVideoUrl())
                    .videoTitle(Html.fromHtml(segment.getTitle()).toString())
                    .description(Html.fromHtml(segment.getSegmentDescription() + SegmentDetailsFragment.linkBlock(segment.getUrl()).orElse("")))
                    .videoSubtitle(segment.formatAuthors())
                    .parentType("LiveFragment")
                    .parentName(StationLayouts.getNameForAnalytic(stationLayout))
                    .shareUrl(segment.getUrl()).start(context);
            return true;
        }
        return false;
    }

    /**
     * Claims the click whenever an on-demand source is set, even if none of the branches below
     * matches. No program and no ID opens the on-demand tab. A program without an ID is a
     * program-level entry. Both set opens that segment's details.
     */
    private static boolean handleOnDemandSource(Context context, StationLayout stationLayout, Segment segment) {
        if (segment.getOnDemandSource() == null) {
            return false;
        }
        // Segment can be a program
        if (segment.getProgram() == null && segment.getId() == null) {
            App.ctx().getNavigation().getRouter().navigate(OnDemandFragment.class);
        } else if (segment.getProgram() != null && segment.getId() == null) {
            // Program segments
            if (segment.isRBMOnDemandLastEpisode()) {
                // Go directly to segment details
                SegmentDetailsActivity.start(context, segment.getProgram().getId(), stationLayout);
            } else {
                startProgramWithPreload(context, segment);
            }
        } else if (segment.getProgram() != null && segment.getId() != null) {
            SegmentDetailsActivity.start(context, segment, stationLayout);
        }
        return true;
    }

    private static void navigate(final Context context,
                                 final Segment.Navigation dst,
                                 final StationLayout stationLayout,
                                 final Segment segment) {
        // Fetched once; Router drops every request while no navigator is attached.
        final Router router = App.ctx().getNavigation().getRouter();
        switch (dst) {
            case LIVE_SCREEN:
                router.navigate(LiveFragment.class);
                break;
            case NEWS_SCREEN:
                router.navigate(NewsFragment.class);
                break;
            case ONDEMAND_SCREEN:
                // An index of -1 means the live-selected station is absent from the on-demand
                // picker. In that case the first on-demand menu item's request is used, falling
                // back to the plain on-demand fragment when the menu has none.
                final Station ls = App.ctx().model().getLiveSelectedStation();
                final boolean onDemandStationListed = StreamPickerAdapter.getOnDemandInstance().getStationIndexById(ls.getId()) != -1;

                final NavigationRequest defaultNavOnDemandRequest = NavigationRequests.fragment(OnDemandFragment.class);
                final NavigationRequest navRequest = onDemandStationListed ? defaultNavOnDemandRequest : searchForFirstOnDemandNavMenuItem(context)
                        .map(menuItem -> menuItem.navigationRequest)
                        .orElse(defaultNavOnDemandRequest);
                router.navigate(navRequest);
                break;
            case BOOKMARKS_SCREEN:
                router.navigate(BookmarksFragment.class);
                break;
            case SEARCH_SCREEN:
                router.navigate(SearchFragment.class);
                break;
            case STATIONS_SCREEN:
                router.navigate(EditStationsFragment.class);
                break;
            case ALARM_SCREEN:
                router.navigate(AlarmFragment.class);
                break;
            case SLEEP_TIMER_SCREEN:
                // Sleep timer shares the alarm screen.
                router.navigate(AlarmFragment.class);
                break;
            case HELP_AND_SUPPORT_SCREEN:
                router.navigate(HelpAndSupportFragment.class);
                break;
            case AUTHORIZED_LOGIN:
                router.navigate(LoginFragment.class);
                break;
            case ALLEGIANCE_AUTHORIZED_LOGIN:
                router.navigate(NavigationRequests.intent(new Intent(context, AllegswMembershipLoginActivity.class)));
                break;
            case VOICE_RECORDING:
                Bundle args = new Bundle();
                args.putString("title", stationLayout.getHeaderTitle());
                args.putString("subtitle", segment.getTitle());
                // A receiver argument is added only when the use case yields one for the segment's
                // author.
                Dependencies.get().useCaseSetReceiverFromSegmentAuthor().execute(segment).ifPresent(s -> args.putString("receiver", s));
                router.navigate(VoiceRecordingFragment.class, args);
                break;
            case DONATION:
                router.navigate(NavigationDatasource.createDonationNavigation());
                break;
            case UNKNOWN:
                // Nothing is opened; the unknown destination is sent to crash reporting as a
                // non-fatal error.
                GoogleServices.reportCrash(LangUtils.error("Navigation destination is unknown"));
                break;
        }
    }

    /**
     * Scans the app menu items in order and returns the first on-demand one, or an empty Optional
     * if there is none.
     */
    private static Optional<MenuItem> searchForFirstOnDemandNavMenuItem(Context context) {
        return Stream.of(NavigationDatasource.forAppMenu(context).getMenuItems())
                .filter(NavigationDatasource::isItemOnDemand)
                .findFirst();
    }

    /**
     * Resolves the segment's display method through the layout's display method overlay, if any.
     */
    private static Segment.DisplayMethod resolveDisplayMethod(final StationLayout stationLayout, final Segment segment) {
        // Only the first display-method overlay counts; without one, NO_OVERLAY is resolved
        // instead. The segment's method, a test for UNSPECIFIED and a converter for the overlay's
        // string value are handed to the overlay to choose the result.
        final ElementOverlay overlay = Stream.ofNullable(stationLayout.getElementOverlays())
                .filter(ElementOverlay::isTypeSelectDisplayMathod)
                .findFirst()
                .orElse(ElementOverlay.NO_OVERLAY);
        return overlay.resolve(
                segment.getDisplayMethod(),
                Segment.DisplayMethod.UNSPECIFIED::equals,
                s -> new Converters.DisplayMethodConverter().deserialize(s));
    }

    /**
     * Shows a progress dialog while the program loads on the io scheduler, then opens program
     * details on the main thread. The dialog is dismissed on success and on error alike.
     */
    private static void startProgramWithPreload(Context context, Segment segment) {
        Dialog dialog = ProgressDialog.show(context, null, "Loading program...");
        Single.fromCallable(() -> {
            final int programId = segment.getProgram().getId();
            // Prefers the program from the live-selected station's individual on-demand list with
            // a matching ID. Otherwise it fetches the program's segments with both dates set to
            // the current time.
            final Program program = Stream.of(App.getStationsService().getIndividualOnDemandPrograms(App.ctx().model().getLiveSelectedStation().getId(), false))
                    .filter(p -> p.getId() == programId)
                    .findFirst()
                    .orElse(null);
            return (program != null) ? program :
                    App.getStationsService()
                            .getOnDemandProgramSegments(programId, new Date(), new Date());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(dialog::dismiss)
                .onErrorReturn(throwable -> {
                    // On any load error, the segment's own program is opened instead, retitled
                    // with the segment title and grouped by month.
                    Program program = segment.getProgram();
                    program.setTitle(segment.getTitle());
                    program.setGroupingStyle(Program.ProgramGroupingStyle.MONTH);
                    return program;
                })
                .subscribe(
                        program -> ProgramDetailsActivity.start(context, program),
                        e -> Log.wtf(TAG, "loading program")
                );
    }

    /**
     * The station ID is sent as a string, and the two trailing parameters are always null.
     */
    private static void sendAnalytics(Station station, String layoutTitle, Segment segment) {
        App.ctx().metrics().analytics().openSectionItem(
                new OpenSectionItemParams(
                        String.valueOf(station.getId()),
                        station.getName(),
                        layoutTitle,
                        segment.getTitle(),
                        null,
                        null
                )
        );
    }

}
