package com.dortefen.loginsdk.login.network.manager;

import com.dortefen.loginsdk.login.network.toolbox.RequestExecutor;

/**
 * Holds the one request executor (and so the one cookie store) of the SDK.
 */
public class NetworkManager {

    private static NetworkManager instance;

    private final RequestExecutor requestExecutor = new RequestExecutor();

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }

    /**
     * Appended to every encrypted value: the current time in milliseconds, so the server can refuse
     * a replayed value.
     */
    public static String getSecurityKey() {
        return String.valueOf(System.currentTimeMillis());
    }
}
