package com.calravel.rbm;

import java.io.IOException;

/**
 * The server refused the credentials (unknown login or wrong password).
 */
public class AuthenticationException extends IOException {
    public AuthenticationException(String message) {
        super(message);
    }
}
