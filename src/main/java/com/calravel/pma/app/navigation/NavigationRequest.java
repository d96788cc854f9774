package com.calravel.pma.app.navigation;

/** A place to go: a screen, an intent, or a request that a registered handler turns into one. */
public interface NavigationRequest {
}
