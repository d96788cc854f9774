package com.calravel.pma.app.navigation;

/** Holds the navigator of the resumed activity; empty while none is resumed. */
public class NavigatorHolder {
    private AppNavigator navigator;

    public AppNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(AppNavigator navigator) {
        this.navigator = navigator;
    }

    public void removeNavigator() {
        navigator = null;
    }
}
