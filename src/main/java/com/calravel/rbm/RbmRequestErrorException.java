package com.calravel.rbm;

import java.io.IOException;
import java.util.List;

/**
 * The server refused a request and said why, e.g. "Login has already been taken".
 */
public class RbmRequestErrorException extends IOException {
    private final List<String> errors;

    public RbmRequestErrorException(List<String> errors) {
        super(String.join("; ", errors));
        this.errors = errors;
    }

    public boolean contains(String error) {
        return errors.contains(error);
    }
}
