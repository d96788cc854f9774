package com.calravel.pma.app.navigation;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/** An entry of the drawer menu: its title, its icon and where it leads. */
public class MenuItem {
    public final String key;
    @StringRes public final int name;
    @DrawableRes public final int icon;
    public final NavigationRequest navigationRequest;
    /** The arguments of the screen it opens, or null. */
    public final Bundle args;

    public MenuItem(String key, @StringRes int name, @DrawableRes int icon, NavigationRequest navigationRequest, Bundle args) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.navigationRequest = navigationRequest;
        this.args = args;
    }

    public MenuItem(String key, @StringRes int name, @DrawableRes int icon, NavigationRequest navigationRequest) {
        this(key, name, icon, navigationRequest, null);
    }
}
