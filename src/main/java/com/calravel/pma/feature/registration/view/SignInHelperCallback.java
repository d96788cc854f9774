package com.calravel.pma.feature.registration.view;

/**
 * Receives the account that a third-party sign-in (Facebook, Google) found; the e-mail is null
 * when the account gave none.
 */
public interface SignInHelperCallback {
    void onUserFound(String email, String firstName, String lastName);
}
