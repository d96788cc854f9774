/*
 * Turns the string arrays R.array.menuMainItemKeys and R.array.menuMoreItemKeys into lists of
 * MenuItem entries, each pairing a key, title and icon resources and a NavigationRequest. menuItem
 * splits each array entry into a base key and an optional "@id" suffix. The base key picks a
 * switch branch, and some branches read extra values from resources whose names are built from the
 * key and id. Unknown keys give null and are left out of the lists. The static helpers for web,
 * browser, donation and partner-app requests can also be called on their own.
 */
package com.calravel.pma.app.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;

import com.annimon.stream.OptionalInt;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.fragments.WebFragment;
import com.calravel.news.NewsFragment;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.helpandsupport.view.SettingsFragment;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.search.SearchFragment;
import com.calravel.pma.feature.voicerecording.view.VoiceRecordingFragment;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.rbm.data.Station;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.Collection;
import java.util.ArrayList;
import java.util.List;

public class NavigationDatasource {

    /**
     * These constants serve as switch labels in menuItem and, for items that open no fragment, as
     * the MenuItem key.
     */
    public static final String ALLEGSW_MEMBERSHIP_LOGIN = "AllegswMembershipLogin";
    public static final String PBS_PASSPORT_LOGIN = "PbsPassportLogin";
    public static final String VOICE_RECORDING = "VoiceRecording";
    public static final String DONATION_CLASS = "DonationClass";
    public static final String PARTNER_APP = "PartnerApp";

    private static final String TAG = NavigationDatasource.class.getSimpleName();

    /**
     * Built once in the constructor; the getters return these same list objects, so a change made
     * by one caller is seen by every caller.
     */
    private final ArrayList<MenuItem> mainMenuItems;
    private final ArrayList<MenuItem> moreMenuItems;

    /**
     * Private, so forAppMenu is the only way to build one; resources are read right away, so the
     * context must already resolve the app's resources.
     */
    private NavigationDatasource(Context context) {
        mainMenuItems = createMenuList(context, R.array.menuMainItemKeys);
        moreMenuItems = createMenuList(context, R.array.menuMoreItemKeys);
    }

    public ArrayList<MenuItem> getMainMenuItems() {
        return mainMenuItems;
    }

    public ArrayList<MenuItem> getMoreMenuItems() {
        return moreMenuItems;
    }

    /**
     * Returns a new list with the main items first and then the more items, each in array order;
     * an item present in both arrays appears twice.
     */
    public List<MenuItem> getMenuItems() {
        return Stream.of(mainMenuItems, moreMenuItems)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    public static NavigationDatasource forAppMenu(Context context) {
        return new NavigationDatasource(context);
    }

    /**
     * Compares against the key, which both OnDemand entries set to the fragment's class name. This
     * holds whether the array entry was "OnDemand" or the full class name.
     */
    public static boolean isItemOnDemand(MenuItem it) {
        return OnDemandFragment.class.getName().equals(it.key);
    }

    /**
     * Entries whose key matches no branch are skipped, so the list can be shorter than the array;
     * the order of the remaining entries is kept.
     */
    private static ArrayList<MenuItem> createMenuList(Context ctx, @ArrayRes int arrKeys) {
        String[] keys = ctx.getResources().getStringArray(arrKeys);
        ArrayList<MenuItem> list = new ArrayList<>(keys.length);
        for (String key : keys) {
            MenuItem item = menuItem(ctx, key);
            if (item != null)
                list.add(item);
        }
        return list;
    }

    private static MenuItem menuItem(Context ctx, String menuKey) {
        // A limit of 2 keeps everything after the first "@" as the id. For example, "WebPage@3"
        // gives key "WebPage" and id "3", "a@b@c" gives id "b@c", and an entry with no "@" gives
        // id "".
        String[] parts = menuKey.split("@", 2);
        String key = parts[0];
        String id = nullToEmpty(parts.length == 2 ? parts[1] : null);
        // Prefix for per-item resource names. For example, "Live@2" gives "menuItem_Live_2_", so
        // copyInt("stationId") reads the integer resource "menuItem_Live_2_stationId"; with no id
        // the prefix is "menuItem_Live__".
        String menuItId = "menuItem_" + key + "_" + id + "_";

        BundleConstructor bndl = new BundleConstructor(ctx, menuItId);

        Resources resources = ctx.getResources();
        Res res = Res.get(ctx);

        String packageName = ctx.getPackageName();
        // "name" and "icon" are put before the switch, so any bundle built from bndl holds them,
        // with 0 when the resource is absent. Only the Live and OnDemand branches build from bndl.
        bndl.copyResId("name", "string");
        bndl.copyResId("icon", "drawable");
        switch (key) {
            // Fragment class args:
            // name: res dtype id
            // icon: res dtype id
            // *:    extra bundle

            case "com.calravel.fragments.LiveFragment": // fallthrough
            case "Live":
                {
                    // stationId is put only if that integer resource exists; no default is given.
                    bndl.copyInt("stationId");
                    // build returns a copy, and the same copy is handed to both the request and
                    // the MenuItem.
                    Bundle args = bndl.build();

                    return new MenuItem(
                            LiveFragment.class.getName(),
                            R.string.menu_live_title,
                            R.drawable.menu_live_icon,
                            NavigationRequests.fragment(LiveFragment.class, args),
                            args
                    );
                }
            case "com.calravel.fragments.OnDemandFragment": // fallthrough
            case "OnDemand":
                {
                    bndl.copyInt("stationId");
                    Bundle args = bndl.build();

                    return new MenuItem(
                            OnDemandFragment.class.getName(),
                            R.string.menu_on_demand_title,
                            R.drawable.menu_on_demand_icon,
                            NavigationRequests.fragment(OnDemandFragment.class, args),
                            args
                    );
                }
            case "com.calravel.news.NewsFragment": // fallthrough
            case "News":
                return new MenuItem(
                        NewsFragment.class.getName(),
                        R.string.menu_news_title,
                        R.drawable.menu_news_icon,
                        NavigationRequests.fragment(NewsFragment.class)
                );
            case "com.calravel.fragments.BookmarksFragment": // fallthrough
            case "Bookmarks":
                return new MenuItem(
                        BookmarksFragment.class.getName(),
                        R.string.menu_bookmarks_title,
                        R.drawable.menu_bookmarks_icon,
                        NavigationRequests.fragment(BookmarksFragment.class)
                );
            // Three keys, including a fragment class name from another package, map to one alarm
            // item whose key is the current AlarmFragment class name.
            case "Alarm": // fallthrough
            case "com.calravel.pma.feature.alarm.view.AlarmFragment": // fallthrough
            case "com.calravel.fragments.AlarmFragment":
                return new MenuItem(
                        AlarmFragment.class.getName(),
                        R.string.menu_alarm_clock_title,
                        R.drawable.menu_alarm_icon,
                        NavigationRequests.fragment(AlarmFragment.class)
                );
            case "com.calravel.fragments.LoginFragment": // fallthrough
            case "Login":
                return new MenuItem(
                        LoginFragment.class.getName(),
                        R.string.menu_login_title,
                        R.drawable.menu_authorization_icon,
                        NavigationRequests.fragment(LoginFragment.class)
                );
            case "com.calravel.fragments.EditStationsFragment": // fallthrough
            case "EditStations":
                return new MenuItem(
                        EditStationsFragment.class.getName(),
                        R.string.menu_edit_stations_title,
                        R.drawable.menu_add_icon,
                        NavigationRequests.fragment(EditStationsFragment.class)
                );
            case "com.calravel.fragments.SettingsFragment": // fallthrough
            case "Settings":
                return new MenuItem(
                        SettingsFragment.class.getName(),
                        R.string.menu_settings_title,
                        R.drawable.menu_settings_icon,
                        NavigationRequests.fragment(SettingsFragment.class)
                );
            case "com.calravel.pra.search.SearchFragment": // fallthrough
            case "Search":
                return new MenuItem(
                        SearchFragment.class.getName(),
                        R.string.menu_search_title,
                        R.drawable.menu_search_icon,
                        NavigationRequests.fragment(SearchFragment.class)
                );
            case "com.calravel.fragments.HelpAndSupportFragment": // fallthrough
            case "Help":
                return new MenuItem(
                        HelpAndSupportFragment.class.getName(),
                        R.string.menu_help_and_support_title,
                        R.drawable.menu_help_icon,
                        NavigationRequests.fragment(HelpAndSupportFragment.class)
                );
            case DONATION_CLASS: // fallthrough
            case "Donation":
                return new MenuItem(
                        DONATION_CLASS,
                        R.string.menu_donation_title,
                        R.drawable.menu_support_icon,
                        createDonationNavigation()
                );
            // Only the exact constant matches here; the item starts the login activity through an
            // intent rather than a fragment.
            case PBS_PASSPORT_LOGIN:
                return new MenuItem(
                        PBS_PASSPORT_LOGIN,
                        R.string.menu_pbs_login_title,
                        R.drawable.menu_passport_icon,
                        NavigationRequests.intent(new Intent(ctx, LoginActivity.class))
                );
            case ALLEGSW_MEMBERSHIP_LOGIN:
                return new MenuItem(
                        ALLEGSW_MEMBERSHIP_LOGIN,
                        R.string.allegsw__navigation_menu_login_title,
                        R.drawable.allegsw__navigation_menu_login_icon,
                        NavigationRequests.intent(new Intent(ctx, AllegswMembershipLoginActivity.class))
                );

            // Unlike the other branches, the MenuItem key is the whole menuKey including any "@id"
            // suffix. The bundle is new rather than bndl, so it has no name or icon entries.
            case VOICE_RECORDING:
                Bundle bundle = new Bundle();
                bundle.putString("subtitle", resources.getString(R.string.voicerecording__screen_text));
                return new MenuItem(menuKey,
                        R.string.voicerecording__menu_title,
                        R.drawable.voicerecording__ic_menu,
                        NavigationRequests.fragment(VoiceRecordingFragment.class, bundle));

            case "com.calravel.fragments.WebFragment1": // fallthrough
            case "com.calravel.fragments.WebFragment2": // fallthrough
            case "com.calravel.fragments.WebFragment3": // fallthrough
            case "com.calravel.fragments.WebFragment4": // fallthrough
            case "com.calravel.fragments.WebFragment5": // fallthrough
            case "com.calravel.fragments.WebFragment6": // fallthrough
            case "com.calravel.fragments.WebFragment7": // fallthrough
            case "com.calravel.fragments.WebFragment8": // fallthrough
            case "com.calravel.fragments.WebFragment9":
                {
                    // The index is the digit left after removing the class-name prefix. For
                    // example, "...WebFragment3" gives 3, so menuItem3_name, menuItem3_icon,
                    // menuItem3_url and menuItem3_browser are looked up. Only digits 1 to 9 reach
                    // this branch, so the fallback 0 is not reached by these labels.
                    int index = LangUtils.parseIntQuietly(key.replace("com.calravel.fragments.WebFragment", ""), 0);
                    int resourceName = resources.getIdentifier("menuItem" + index + "_name", "string", packageName);
                    int resourceIcon = resources.getIdentifier("menuItem" + index + "_icon", "drawable", packageName);
                    int resourceUrl = resources.getIdentifier("menuItem" + index + "_url", "string", packageName);
                    int resourceBrowser = resources.getIdentifier("menuItem" + index + "_browser", "bool", packageName);

                    // getIdentifier returns 0 for an absent resource, and getString or getBoolean
                    // on 0 throws Resources.NotFoundException. So the url, browser and name
                    // resources must exist for each numbered web entry used.
                    String url = resources.getString(resourceUrl);
                    boolean fromBrowser = resources.getBoolean(resourceBrowser);
                    NavigationRequest navigation = createWebNavigation(url, resources.getString(resourceName), fromBrowser);
                    return new MenuItem(
                            WebFragment.class.getName(),
                            resourceName,
                            resourceIcon,
                            navigation,
                            null
                    );
                }
            // Here the resource names use the "@id" suffix as it stands; for example, "WebPage@7"
            // reads menuItem7_name. The url and browser flag are optional, falling back to "" and
            // false, but the name resource must exist because getString is called on its
            // identifier.
            case "WebPage":
                {
                    boolean fromBrowser = res.getBoolean("menuItem" + id + "_browser").orElse(false);
                    int resourceName = resources.getIdentifier("menuItem" + id + "_name", "string", packageName);
                    int resourceIcon = resources.getIdentifier("menuItem" + id + "_icon", "drawable", packageName);
                    String title = resources.getString(resourceName);
                    NavigationRequest navigation = createWebNavigation(res.getString("menuItem" + id + "_url").orElse(""), title, fromBrowser);
                    return new MenuItem(WebFragment.class.getName(), resourceName, resourceIcon, navigation);
                }
            case PARTNER_APP:
                return new MenuItem(
                        PARTNER_APP,
                        R.string.menu_partner_app_title,
                        R.drawable.menu_partner_app_icon,
                        createPartnerAppNavigation(ctx)
                );
            // A null result makes createMenuList drop the entry.
            default:
                return null;
        }
    }

    /**
     * Deferred so that the renewal URL is read from the current or main station when the item is
     * tapped, not when the menu is built. The station data comes from App.ctx() rather than the
     * menu's context.
     */
    public static NavigationRequest createDonationNavigation() {
        return NavigationRequests.defer(() -> createBrowserNavigation(NavUtils.getCurrentOrMainStationProp(App.ctx().model(), Station::getRenewalUrl)));
    }

    /**
     * With fromBrowser set, the URL opens through a VIEW intent. Otherwise WebFragment gets the
     * url, the title and a metrics screen-name override derived from the title.
     */
    private static NavigationRequest createWebNavigation(String url, String title, boolean fromBrowser) {
        if (fromBrowser)
            return createBrowserNavigation(url);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, MetricsHelper.navigationViewScreenName(title));
        return NavigationRequests.fragment(WebFragment.class, bundle);
    }

    /**
     * Returns null when NavUtils.fixUrl yields no URL; otherwise returns a VIEW intent request for
     * the fixed URL.
     */
    public static NavigationRequest createBrowserNavigation(String url) {
        url = NavUtils.fixUrl(url).orElse(null);
        if (url == null)
            return null;

        return NavigationRequests.intent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }



    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity. In that case a market details link for the same package is opened instead. The
     * package name comes from R.string.partnerAppPackageName.
     */
    private static NavigationRequest createPartnerAppNavigation(Context context) {
        String packageName = context.getResources().getString(R.string.partnerAppPackageName);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            return NavigationRequests.intent(launchIntent);
        } else {
            Uri uriAppMarketplace = Uri.parse("market://details?id=" + packageName);
            return NavigationRequests.intent(new Intent(Intent.ACTION_VIEW, uriAppMarketplace));
        }
    }


    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }



    /**
     * Collects values from resources named prefix plus a key into one Bundle; the copy methods
     * return this so calls can be chained.
     */
    private static class BundleConstructor {
        private final String prefix;
        private final Res res;
        private final Bundle bundle;

        BundleConstructor(Context context, String resourceNamePrefix) {
            this.prefix = resourceNamePrefix;
            res = Res.get(context);
            bundle = new Bundle();
        }

        /**
         * Reads the integer resource prefix+resId and falls back to defValue. If neither is
         * present, nothing is put. A null key means resId is used as the bundle key, so
         * copyInt("stationId") stores under "stationId".
         */
        public BundleConstructor copyInt(String resId, String key, @Nullable Integer defValue) {
            res.getInt(fullResName(resId))
                .or(() -> OptionalInt.ofNullable(defValue))
                .ifPresent(value -> bundle.putInt(key == null ? resId : key, value));
            return this;
        }

        public BundleConstructor copyInt(String resId) {
            return copyInt(resId, null, null);
        }

        /**
         * Stores the identifier of the resource prefix+key of the given type, or 0 when it does
         * not exist, under the same key.
         */
        public BundleConstructor copyResId(String key, String defType) {
            bundle.putInt(key, res.getIdentifier(fullResName(key), defType).orElse(0));
            return this;
        }

        /**
         * Returns a copy, so later copy calls on this builder do not change bundles already handed
         * out.
         */
        public Bundle build() {
            return new Bundle(bundle);
        }

        private String fullResName(String resId) {
            return prefix + resId;
        }
    }
}
