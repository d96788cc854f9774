/*
 * Builds one Router from a map of request types to handlers and exposes it with the
 * NavigatorHolder that router owns, so both refer to the same instance.
 */
package com.calravel.pma.app.navigation;

import java.util.Map;

public class AppNavigation {

    private final Router router;
    private final NavigatorHolder navigatorHolder;


    public AppNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        this.router = new Router(handlers);
        this.navigatorHolder = router.navigationHolder;
    }

    public Router getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return navigatorHolder;
    }
}
