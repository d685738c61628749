package com.dortefen.loginsdk.model.exception;

/**
 * The server answered, but not with what was asked for.
 */
public class CommException extends Exception {

    public CommException(String message) {
        super(message);
    }
}
