/*
 * Checks the account flow of an RbmApi built by RbmApiFactory against the rule's local server:
 * creating a user, reading it back, and updating it. The api keeps the credentials last set on it
 * and sends them with each later getUser or updateUser, so each step sets them first. A wrong,
 * missing or outdated password must surface as AuthenticationException, and a refused request as
 * RbmRequestErrorException carrying the server's messages.
 */
package com.calravel.rbm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calravel.StationServerRule;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.RbmRequestErrorException;
import com.calravel.rbm.data.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RbmApiFactoryTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final RbmApi api = new RbmApiFactory().create();

    @Test
    public void userIsCreatedThenLogsInAndWrongPasswordIsRefused() throws IOException {
        // createUser answers the Credentials to log in with, which are then set on the api.
        final Credentials creds = api.createUser(user("ann@example.org", "secret"));

        api.setCredentials(creds);
        assertEquals("ann@example.org", api.getUser().email);

        api.setCredentials(new Credentials("ann@example.org", "wrong"));
        // The stored password is "secret", so the same login with "wrong" must be refused.
        assertThrows(AuthenticationException.class, api::getUser);
    }

    @Test
    public void takenLoginIsRefused() throws IOException {
        api.createUser(user("ann@example.org", "secret"));

        // A second user with the same login is refused, and the error's messages must hold the
        // server's text for it.
        final RbmRequestErrorException e = assertThrows(RbmRequestErrorException.class,
                () -> api.createUser(user("ann@example.org", "other")));
        assertTrue(e.contains("Login has already been taken"));
    }

    @Test
    public void updateNeedsTheUserAndChangesThePassword() throws IOException {
        api.setCredentials(new Credentials("ann@example.org", "secret"));
        // No user exists yet, so even matching credentials can't authenticate the update.
        assertThrows(AuthenticationException.class, () -> api.updateUser(user("ann@example.org", "secret")));

        api.createUser(user("ann@example.org", "secret"));
        // Runs under the "secret" credentials still set on the api and changes the stored password
        // to "newer".
        api.updateUser(user("ann@example.org", "newer"));

        // The api still sends "secret", which no longer matches, so reading fails until the
        // credentials are replaced.
        assertThrows(AuthenticationException.class, api::getUser);
        api.setCredentials(new Credentials("ann@example.org", "newer"));
        assertEquals("ann@example.org", api.getUser().login);
    }

    /**
     * Login equals the e-mail, and the confirmation equals the password, so that creation passes
     * the server's checks.
     */
    private static User user(String email, String password) {
        final User user = new User();
        user.firstName = "Ann";
        user.lastName = "Lee";
        user.login = email;
        user.email = email;
        user.password = password;
        user.passwordConfirmation = password;
        user.defaultStationId = 1;
        user.membershipStationId = 1;
        return user;
    }
}
