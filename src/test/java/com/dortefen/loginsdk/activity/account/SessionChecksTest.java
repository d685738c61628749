/*
 * Checks PpuCheckTask, BasicInfoTask and the risk-account page UserDangerWebviewActivity against a
 * PassportServer started per test, reusing ProfileScreenTest's resetSdk and waitFor. issuedPpu
 * creates a server user and logs it in through PassportApi, so the server holds a PPU the tasks
 * can check. The callback turns each PPU-check and logout result into a string in events, so tests
 * compare results as text.
 */
package com.dortefen.loginsdk.activity.account;

import static com.dortefen.loginsdk.activity.account.ProfileScreenTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.activity.account.webview.LoginWubaWebview;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.internal.OfflineAlertReceiver;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.BasicInfo;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.passportstub.PassportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The caller's PPU check and user-info task, and the risk-account page, against the passport stand-in. */
@RunWith(SdkTestRunner.class)
public class SessionChecksTest {
    private PassportServer server;
    private Application app;
    private final List<String> events = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onCheckPPUFinished(boolean ok, String msg, LoginSDKBean bean) {
            // When the check fails, bean's PPU is null and the string ends in "null", as the
            // invalid-PPU test expects.
            events.add("ppu " + ok + " " + msg + " " + bean.getPpu());
        }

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
    }

    @After
    public void tearDown() {
        LoginClient.unregister(callback);
        server.stop();
    }

    private String issuedPpu(String name) throws Exception {
        String id = server.addUser(name);
        // The login reply is discarded; the PPU is read back from the server with ppuOf.
        PassportApi.doLogin(name, "pw", false, null, null);
        return server.ppuOf(id);
    }

    @Test
    public void ppuCheckLogsTheUserInSoTheProfileLoads() throws Exception {
        String ppu = issuedPpu("fay");
        new PpuCheckTask(app).execute(ppu);
        waitFor(() -> !events.isEmpty());
        assertEquals("ppu true ok " + ppu, events.get(0));
        assertEquals("fay", UserCenter.getInstance(app).getUserName());
        // A successful check also sets a passport.example cookie that contains the PPU.
        assertTrue(CookieManager.getInstance().getCookie("passport.example").contains(ppu));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The profile opens for the user the PPU check logged in, and row 2 shows that user's
        // name.
        BindStateActivity a = ProfileScreenTest.launchProfile(host);
        waitFor(LoginPrefs::isBindInfoLoaded);
        ListView list = a.findViewById(R.id.bindstate_listview);
        assertEquals("fay", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.userinfo_content)).getText());
    }

    @Test
    public void invalidPpuFailsAndSendsTheOfflineAlert() throws Exception {
        // An unknown PPU yields a failed check, a logout and a broadcast to OfflineAlertReceiver
        // with error_code 1.
        new PpuCheckTask(app).execute("PPU-gone");
        waitFor(() -> events.contains("logout"));
        assertTrue(events.contains("ppu false ppu invalid null"));
        Intent alert = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(OfflineAlertReceiver.class.getName(), alert.getComponent().getClassName());
        assertEquals(1, alert.getIntExtra("error_code", 0));
    }

    /**
     * Records each callback as a string so the order and the routing of replies can be compared in
     * one assertion.
     */
    static class Info implements BasicInfoTask.BasicInfoCallback {
        final List<String> got = new ArrayList<>();

        public void onInfoLoaded(BasicInfo d) {
            got.add("loaded " + d.getNickname());
        }

        public void onInfoEmpty(BasicInfo d) {
            got.add("empty");
        }

        public void onInfoUnavailable(BasicInfo d) {
            got.add("unavailable " + d.getMsg());
        }

        public void onInfoError(BasicInfo d) {
            got.add("error " + d.getMsg());
        }
    }

    @Test
    public void basicInfoTaskDeliversTheUsersInfo() throws Exception {
        String ppu = issuedPpu("gus");
        Info info = new Info();
        // Only the last argument, the PPU, has to be valid; the other three are fixed strings.
        new BasicInfoTask(app, info).execute("id", "page", "mode", ppu);
        waitFor(() -> !info.got.isEmpty());
        assertEquals("[loaded gus]", info.got.toString());
    }

    @Test
    public void basicInfoTaskRoutesEmptyUnavailableAndErrorReplies() throws Exception {
        String ppu = issuedPpu("hal");
        // The test expects the next three user/info calls to get these replies in order, routed as
        // code 0 to empty, 40 to unavailable with its message, and 999 to error.
        server.failNext("user/info", 0, "no data");
        server.failNext("user/info", 40, "gone");
        server.failNext("user/info", 999, "busy");
        Info info = new Info();
        // Each task is awaited before the next starts, so every reply goes to the expected task.
        for (int i = 1; i <= 3; i++) {
            new BasicInfoTask(app, info).execute("id", "page", "mode", ppu);
            // The lambda needs an effectively final copy of the loop counter.
            int n = i;
            waitFor(() -> info.got.size() == n);
        }
        assertEquals("[empty, unavailable gone, error busy]", info.got.toString());
        // an owner that cleared its callback before the reply hears nothing, and nothing fails
        BasicInfoTask cleared = new BasicInfoTask(app, info);
        cleared.execute("id", "page", "mode", ppu);
        // The callback is cleared just after execute; once the task has finished, the count is
        // still 3, so the cleared task called nothing and raised no error.
        cleared.clearCallback();
        waitFor(() -> cleared.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(3, info.got.size());
    }

    @Test
    public void riskPagePassportResultLogsInAndCloses() throws Exception {
        // The url extra is the page the activity loads into danger_webview.
        Intent start = new Intent(app, UserDangerWebviewActivity.class).putExtra("url", "https://passport.example/risk");
        UserDangerWebviewActivity a = Robolectric.buildActivity(UserDangerWebviewActivity.class, start).setup().get();
        LoginWubaWebview web = a.findViewById(R.id.danger_webview);
        assertEquals("https://passport.example/risk", shadowOf(web).getLastLoadedUrl());
        // A passport URL without a code leaves the page open.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "passport://done?msg=no-code");
        assertFalse(a.isFinishing());
        // code=0 with ppu, userid and token logs the user in, stores userid 9 and closes the page.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "passport://done?code=0&ppu=P9&userid=9&token=T9");
        assertTrue(a.isFinishing());
        assertTrue(UserCenter.getInstance(app).isLoggedIn());
        assertEquals("9", LoginPrefs.getUserId());
    }
}
