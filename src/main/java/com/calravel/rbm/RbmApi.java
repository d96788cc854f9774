package com.calravel.rbm;

import com.calravel.rbm.data.User;

import java.io.IOException;

/**
 * The listener's account on the station server. Calls are blocking and made with the credentials
 * last set.
 */
public interface RbmApi {

    /** Null clears them. */
    void setCredentials(Credentials credentials);

    /** @throws AuthenticationException when the server refuses the credentials */
    User getUser() throws IOException;

    /** @throws RbmRequestErrorException when the server refuses the user, e.g. a taken login */
    Credentials createUser(User user) throws IOException;

    /** @throws AuthenticationException when the server refuses the credentials */
    void updateUser(User user) throws IOException;
}
