/*
 * Routes navigation requests to whichever navigator its holder currently has, passing along a
 * handler map keyed by request class. A request made while no navigator is attached is dropped.
 * Fragment and back shortcuts just wrap themselves into requests.
 */
package com.calravel.pma.app.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Map;

public class Router {

    /**
     * Handed unchanged to the navigator on every request so it can pick a handler by request type.
     */
    private final Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers;
    NavigatorHolder navigationHolder = new NavigatorHolder();

    public Router(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        this.handlers = handlers;
    }

    public void navigate(NavigationRequest request) {
        final AppNavigator navigator = navigationHolder.getNavigator();
        if (navigator == null)
            return;
        navigator.navigate(request, handlers);
    }

    public void navigate(Class<? extends Fragment> fragmentClass) {
        navigate(NavigationRequests.fragment(fragmentClass));
    }

    public void navigate(Class<? extends Fragment> fragmentClass, Bundle args) {
        navigate(NavigationRequests.fragment(fragmentClass, args));
    }

    public void exit() {
        // Back is a single shared instance, so navigators can identify it by reference.
        navigate(Command.Back.INSTANCE);
    }

    static class Command implements NavigationRequest {
        private Command() {
        }

        static final class Back extends Command {
            static final Back INSTANCE = new Back();

            private Back() {
            }
        }
    }
}
