// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry).
// Only the members GePushProxy calls: initialize registers this device under a client id made from the
// context's package; it then keeps the alias bound to this device and answers from it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private String boundAlias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers this device; until then no alias can be bound or unbound.
     */
    public synchronized void initialize(Context context) {
        clientId = "cid-" + Integer.toHexString(context.getPackageName().hashCode());
    }

    /**
     * Binds the device to the alias; false for an empty alias or an unregistered device.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (clientId == null || alias == null || alias.length() == 0) {
            return false;
        }
        boundAlias = alias;
        return true;
    }

    /**
     * Unbinds the alias; false unless the device is registered and it is the alias bound to it.
     */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (clientId == null || alias == null || !alias.equals(boundAlias)) {
            return false;
        }
        boundAlias = null;
        return true;
    }
}
