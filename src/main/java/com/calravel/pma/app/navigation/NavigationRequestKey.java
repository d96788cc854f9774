/*
 * Dagger map key that keys map bindings by request class, the key type of the handler map
 * AppNavigation takes.
 */
package com.calravel.pma.app.navigation;

import dagger.MapKey;

@MapKey
public @interface NavigationRequestKey {
    Class<? extends NavigationRequest> value();
}
