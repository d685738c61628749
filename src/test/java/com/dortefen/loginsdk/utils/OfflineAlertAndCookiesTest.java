/*
 * Logs a user in through ProfileScreenTest's helpers, then drives OfflineAlertUtils,
 * OfflineAlertActivity and LoginCookieUtils against a running PassportServer. On an offline code,
 * logoutIfOffline logs the user out, tells the registered LoginCallbacks and starts
 * OfflineAlertActivity, whose dialog shows the message with relogin and cancel buttons. setUp
 * resets the SDK before starting the server and logging in. tearDown unregisters the callback so
 * it records nothing for later tests.
 */
package com.dortefen.loginsdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.activity.OfflineAlertActivity;
import com.dortefen.loginsdk.activity.account.ProfileScreenTest;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.passportstub.PassportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The offline alert and the passport cookies, against the passport stand-in. */
@RunWith(SdkTestRunner.class)
public class OfflineAlertAndCookiesTest {
    private PassportServer server;
    private Application app;
    private UserCenter uc;
    private final List<String> events = new ArrayList<>();
    /**
     * Appends "logout" each time a logout finishes, so a test can check that exactly one happened.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLogoutFinished(boolean ok, String msg) {
            events.add("logout");
        }
    };

    @Before
    public void setUp() throws Exception {
        ProfileScreenTest.resetSdk();
        server = PassportServer.start();
        app = RuntimeEnvironment.getApplication();
        LoginClient.register(callback);
        uc = ProfileScreenTest.login(server, app, "ivy");
    }

    @After
    public void tearDown() {
        LoginClient.unregister(callback);
        server.stop();
    }

    /**
     * Flushes the looper so the start is recorded, checks that the started intent targets
     * OfflineAlertActivity, and builds that activity from the intent so its dialog exists.
     */
    private OfflineAlertActivity alert(int code, String msg) {
        OfflineAlertUtils.logoutIfOffline(app, code, msg);
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineAlertActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(OfflineAlertActivity.class, start).setup().get();
    }

    @Test
    public void kickedOutUserSeesTheAlertAndCanLogInAgain() {
        // Code 6 counts as offline: the user is logged out, one logout is reported, and the dialog
        // shows the given message.
        OfflineAlertActivity a = alert(6, "signed in elsewhere");
        assertFalse(uc.isLoggedIn());
        assertEquals("[logout]", events.toString());
        assertEquals("signed in elsewhere",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.offline_msg)).getText());
        // Relogin opens UserAccountFragmentActivity and finishes the alert.
        ShadowDialog.getLatestDialog().findViewById(R.id.offline_login).performClick();
        assertEquals(UserAccountFragmentActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyOfflineCodesAlertAndWithoutReloginOnlyCancelIsOffered() {
        OfflineAlertUtils.logoutIfOffline(app, 40, "x");
        OfflineAlertUtils.logoutIfOffline(app, 0, "x");
        // Codes 40 and 0 do nothing: no broadcast is sent and the user stays logged in.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(uc.isLoggedIn());
        OfflineAlertActivity a = alert(9, "expired");
        // Code 9 still raises the alert but hides relogin, leaving cancel, which finishes the
        // activity.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.offline_login).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.offline_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginWritesPassportCookiesAndLogoutClearsThePpu() {
        String ppu = uc.getUserInfo().getPpu();
        String cookies = CookieManager.getInstance().getCookie(LoginConstants.DOMAIN);
        // After login, the cookie string for LoginConstants.DOMAIN holds the PPU and a cimei
        // entry.
        assertTrue(cookies, cookies.contains(ppu) && cookies.contains("cimei"));
        uc.logout();
        assertFalse(CookieManager.getInstance().getCookie(LoginConstants.DOMAIN).contains(ppu));
        // After logout the PPU is gone from the domain's cookies, and getPpuCookie returns an
        // empty string.
        assertEquals("", LoginCookieUtils.getPpuCookie(app));
    }

    @Test
    public void resumingAScreenTenHoursAfterLoginBroadcastsCookieExpiry() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Nine hours after the last expiry mark, launching and opening the account screen
        // broadcasts nothing.
        LoginCookieUtils.setLastExpireTime(System.currentTimeMillis() - 9 * 3600000L);
        assertTrue(LoginClient.launch(host, 1));
        ActivityController<UserAccountFragmentActivity> screen = Robolectric.buildActivity(
                UserAccountFragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // At ten hours, a pause and resume of the already open screen is enough to broadcast the
        // expiry, so the check runs on resume.
        LoginCookieUtils.setLastExpireTime(System.currentTimeMillis() - 10 * 3600000L);
        screen.pause().resume();
        assertEquals("com.dortefen.android.intent.ACTION_COOKIE_EXPIRE",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
