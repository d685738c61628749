/*
 * Checks that GePushProxy binds an alias only after initliazePush, and unbinds only the bound
 * alias, and only once.
 */
package com.lorvitec.gtui;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(com.dortefen.loginsdk.SdkTestRunner.class)
public class GePushProxyTest {

    @Test
    public void aliasBindsOnlyAfterPushStartsAndUnbindsOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(GePushProxy.bindPushAlias(ctx, "u1"));
        GePushProxy.initliazePush(ctx);
        assertTrue(GePushProxy.bindPushAlias(ctx, "u1"));
        // Unbinding another alias fails and leaves u1 bound, and the second unbind of u1 fails
        // because the first one cleared it.
        assertFalse(GePushProxy.unBindPushAlias(ctx, "u2"));
        assertTrue(GePushProxy.unBindPushAlias(ctx, "u1"));
        assertFalse(GePushProxy.unBindPushAlias(ctx, "u1"));
    }
}
