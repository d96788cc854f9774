/*
 * Creates the app's RbmApi, a client that passes each user call to an RbmWebApi, which reads the
 * current credentials through a supplier whenever it needs them.
 */
package com.calravel.rbm.impl;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.User;

import java.io.IOException;

public class RbmApiFactory {

    /** A client of the station server that R.string.rbm_base_url names. */
    public RbmApi create() {
        return new Client(Ctx.res().getString(R.string.rbm_base_url));
    }

    private static class Client implements RbmApi {
        private final RbmWebApi webApi;
        /**
         * Volatile, so a value set on one thread is seen by a request made on another.
         */
        private volatile Credentials credentials;

        Client(String baseUrl) {
            // The lambda reads the field on every call, not once here, so credentials set later
            // still reach requests; before setCredentials it yields null.
            webApi = new RbmWebApi(baseUrl, () -> credentials);
        }

        @Override
        public void setCredentials(Credentials credentials) {
            this.credentials = credentials;
        }

        @Override
        public User getUser() throws IOException {
            return webApi.getUser();
        }

        @Override
        public Credentials createUser(User user) throws IOException {
            // The returned credentials are only handed back; requests use them only after they are
            // passed to setCredentials.
            return webApi.createUser(user);
        }

        @Override
        public void updateUser(User user) throws IOException {
            webApi.updateUser(user);
        }
    }
}
