/*
 * Keeps a process-wide list of callbacks and starts the login module. All access to the list is
 * synchronized on the class. Entries are weak, so a callback can vanish once its host drops it.
 */
package com.dortefen.loginsdk.external;

import android.content.Context;

import com.dortefen.loginsdk.internal.LoginHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entry point for a host app: register a {@link LoginCallback}, then launch a page by operate code.
 * Callbacks are held weakly.
 */
public class LoginClient {
    private static final List<WeakReference<LoginCallback>> CALLBACKS = new ArrayList<WeakReference<LoginCallback>>();

    public static boolean launch(Context context, int operate) {
        // Params are the Builder defaults, so every control is shown.
        return LoginHelper.launch(context, new Request.Builder().setOperate(operate).create());
    }

    public static synchronized void register(LoginCallback callback) {
        // Null is ignored; the same callback added twice gets two entries.
        if (callback != null) {
            CALLBACKS.add(new WeakReference<LoginCallback>(callback));
        }
    }

    public static synchronized void unregister(LoginCallback callback) {
        Iterator<WeakReference<LoginCallback>> it = CALLBACKS.iterator();
        while (it.hasNext()) {
            LoginCallback cb = it.next().get();
            // Also prunes entries whose callback has been collected; every entry for the given
            // callback is removed.
            if (cb == null || cb == callback) {
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized WeakReference<LoginCallback>[] getRegisteredCallback() {
        // A snapshot: later register calls do not change it, and callers must check each get() for
        // null.
        return CALLBACKS.toArray(new WeakReference[CALLBACKS.size()]);
    }
}
