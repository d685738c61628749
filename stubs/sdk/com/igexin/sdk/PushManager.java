// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry).
// Only the members GePushProxy calls; it keeps the alias bound to this device and answers from it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String boundAlias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /**
     * Binds the device to the alias; false for an empty alias.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.length() == 0) {
            return false;
        }
        boundAlias = alias;
        return true;
    }

    /**
     * Unbinds the alias; false unless it is the alias bound to this device.
     */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(boundAlias)) {
            return false;
        }
        boundAlias = null;
        return true;
    }
}
