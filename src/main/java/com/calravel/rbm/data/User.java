package com.calravel.rbm.data;

/**
 * A listener's account on the station server.
 */
public class User {
    public String firstName;
    public String lastName;
    public String login;
    public String email;
    public String password;
    public String passwordConfirmation;
    public int defaultStationId;
    public int membershipStationId;
}
