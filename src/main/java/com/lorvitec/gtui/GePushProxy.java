/*
 * Static wrappers over the push SDK's PushManager singleton: one initialises it with a context,
 * and two bind or unbind an alias and return the SDK's boolean result.
 */
package com.lorvitec.gtui;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class GePushProxy {

    public static void initliazePush(Context ctx) {
        PushManager.getInstance().initialize(ctx);
    }

    public static boolean bindPushAlias(Context ctx, String alias) {
        return PushManager.getInstance().bindAlias(ctx, alias);
    }

    public static boolean unBindPushAlias(Context ctx, String alias) {
        return PushManager.getInstance().unBindAlias(ctx, alias, true);
    }
}
