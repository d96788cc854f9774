package com.calravel.exception;

/**
 * A login refused before it reaches the server, e.g. for an empty user name or password.
 */
public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
