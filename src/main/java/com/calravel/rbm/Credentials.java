package com.calravel.rbm;

/**
 * A listener's login and password on the station server.
 */
public class Credentials {
    public final String username;
    public final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
