/*
 * Adds a GrabTestFragment to a running FragmentActivity with no model set, and checks it stays
 * resumed through a selection change and a full pause-to-resume cycle.
 */
package wuba.zhaobiao.grab.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(com.dortefen.loginsdk.SdkTestRunner.class)
public class GrabTestFragmentTest {

    @Test
    public void opensAndResumesWithoutModel() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        GrabTestFragment f = new GrabTestFragment();
        // commitNow attaches the fragment synchronously, so it is already resumed along with its
        // host.
        c.get().getSupportFragmentManager().beginTransaction().add(f, "grab").commitNow();
        assertTrue(f.isResumed());
        f.OnFragmentSelectedChanged(true);
        // Takes the host through stop and restart; the fragment must come back resumed.
        c.pause().stop().restart().start().resume();
        assertTrue(f.isResumed());
    }
}
