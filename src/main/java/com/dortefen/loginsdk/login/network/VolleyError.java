package com.dortefen.loginsdk.login.network;

/**
 * A request that failed: no reply, a non-2xx status, an unreadable reply, or a cancelled request.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
