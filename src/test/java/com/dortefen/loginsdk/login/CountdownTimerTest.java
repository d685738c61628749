/*
 * Checks that CountdownTimer reports whole seconds through a ResultCallback bound to a target,
 * while the main looper's clock is advanced by hand.
 */
package com.dortefen.loginsdk.login;

import static org.junit.Assert.*;

import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.base.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(SdkTestRunner.class)
public class CountdownTimerTest {

    @Test
    public void countsWholeSecondsToZeroRestartReplacesAndUnboundHearsNothing() {
        final List<Integer> ticks = new ArrayList<>();
        CountdownTimer timer = new CountdownTimer();
        timer.bindTarget(this);
        timer.setCountdownCallback(new ResultCallback<Integer>() {
            public void onResult(Integer seconds) { ticks.add(seconds); }
        });
        timer.start(5000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The 5000 ms run has ticked 5 and 4 in its first second. Restarting with 2000 ms drops
        // the rest of that run, so only 2, 1 and 0 follow.
        timer.start(2000);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(5, 4, 2, 1, 0), ticks);
        // Once the target is unbound, a fresh 2000 ms start reports no ticks and the list stays at
        // five.
        timer.unbindTarget();
        timer.start(2000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(5, ticks.size());
    }
}
