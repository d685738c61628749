/*
 * Robolectric tests of LoginBaseFragmentActivity, run under SdkTestRunner. One test checks that a
 * fragment registered by tag can veto the back key through BackInterceptor. The other checks, in
 * order, that touches are dropped while paused, that toasts reuse one Toast object, and that a
 * running request is cancelled when the activity is destroyed.
 */
package com.dortefen.loginsdk.activity;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.login.network.Request;
import com.dortefen.loginsdk.login.network.VolleyError;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(SdkTestRunner.class)
public class BaseActivityTest {
    /**
     * Counts onUserInteraction calls, which Activity.dispatchTouchEvent triggers on a down event,
     * so the test can see whether a touch reached the activity.
     */
    public static class Host extends LoginBaseFragmentActivity {
        int touches;

        @Override
        public void onUserInteraction() {
            touches++;
        }
    }

    public static class Guard extends Fragment implements LoginBaseFragmentActivity.BackInterceptor {
        boolean allow;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(getContext());
        }

        @Override
        public boolean canGoBack() {
            return allow;
        }
    }

    @Test
    public void visibleTaggedFragmentVetoesBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Guard guard = new Guard();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guard, "guard").commitNow();
        // Registers the tag so the activity asks this fragment before going back. With allow
        // false, the first back press leaves the activity running.
        host.addFragmentTag("guard");
        host.onBackPressed();
        assertFalse(host.isFinishing());
        guard.allow = true;
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void touchesIgnoredWhilePausedOneToastReusedRequestsCancelledOnDestroy() throws Exception {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        host.dispatchTouchEvent(down);
        assertEquals(1, host.touches);
        controller.pause();
        // While paused, the touch is consumed (true) without reaching onUserInteraction, so the
        // count stays at 1.
        assertTrue(host.dispatchTouchEvent(down));
        assertEquals(1, host.touches);
        controller.resume();

        host.showToast("a", Toast.LENGTH_SHORT);
        Toast first = ShadowToast.getLatestToast();
        host.showToast("b", Toast.LENGTH_SHORT);
        // The second call changes the text of the first Toast instead of creating a new one.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("b", ShadowToast.getTextOfLatestToast());

        final CountDownLatch release = new CountDownLatch(1);
        Request<String> request = new Request<String>() {
            public HttpUriRequest toHttpRequest() throws VolleyError {
                try {
                    // Blocks the request's worker until the latch opens, so the request is still
                    // running when the activity is destroyed below. The 5 s timeout stops a broken
                    // test from hanging.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                throw new VolleyError("released");
            }

            public String parseResponse(String body) {
                return body;
            }
        };
        host.doRequest(request);
        controller.pause().stop().destroy();
        release.countDown();
        assertTrue(request.isCanceled());
    }
}
