/*
 * End-to-end Robolectric tests that launch bind pages through LoginClient.launch against an
 * in-process PassportServer stub. setUp logs user alice in and registers a callback that records
 * each result as text in heard. Each test then takes the page the host started via open, drives
 * its views or dialogs, waits with await, and checks heard, the page result, LoginPrefs and the
 * requests the server received. Controllers collected in opened are destroyed after each test,
 * before the server stops.
 */
package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;
import com.dortefen.passportstub.PassportServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Phone bind/unbind (operate 3/5) and social binding (operate 9, 10, 11) from LoginClient.launch. */
@RunWith(SdkTestRunner.class)
public class AccountBindTest {
    private PassportServer server;
    private FragmentActivity host;
    /**
     * Results in arrival order; tests compare its toString, for example "[bind true ok]".
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Every activity built by open, destroyed in tearDown so no page outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onBindPhoneFinished(boolean success, String msg) {
            heard.add("bind " + success + " " + msg);
        }

        @Override
        public void onUnBindPhoneFinished(boolean success, String msg) {
            heard.add("unbind " + success + " " + msg);
        }

        @Override
        public void onSocialAccountBound(boolean success, String msg) {
            // Social results record only the success flag, not the message.
            heard.add("social " + success);
        }
    };

    @Before
    public void setUp() throws Exception {
        ProfileScreenTest.resetSdk();
        server = PassportServer.start();
        server.addUser("alice");
        // WeChat counts as not installed unless a test turns it on.
        WXAPIFactory.installed = false;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginPrefs.init(host);
        // Clears any login kept from an earlier test before logging in again.
        LoginPrefs.clearLoginInfo();
        LoginClient.register(callback);
        final UserCenter uc = UserCenter.getInstance(host);
        // The test does not treat login as immediate: await idles the main looper until the user
        // center reports logged in.
        uc.login("alice", "secret", "", "");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return uc.isLoggedIn();
            }
        });
    }

    @After
    public void tearDown() {
        LoginClient.unregister(callback);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Lets pending main-thread work from the destroyed pages run before the server goes away.
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    // ---- phone and social binds ----

    @Test
    public void phoneBindSendsSmsCodeAndReportsTheBoundPhone() throws Exception {
        // Operate 3 opens the phone bind page, titled for binding.
        assertTrue(LoginClient.launch(host, 3));
        PhoneBindOrUnbindActivity page = open(PhoneBindOrUnbindActivity.class);
        assertEquals(page.getString(R.string.loginsdk_phone_bind_title), text(page, R.id.title));
        requestSms(page, "13800000001");
        // Uses the code the server issued for that SMS, so the bind succeeds.
        submit(page, server.lastSmsCode());
        await(finishing(page));
        assertEquals("[bind true ok]", heard.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(LoginPrefs.isPhoneBound());
        assertEquals("13800000001", LoginPrefs.getMobile());
        // The last bind request must carry that same code as mobilecode.
        assertEquals(server.lastSmsCode(), last("mobile/bind").get("mobilecode"));
    }

    @Test
    public void phoneUnbindShowsTheServersMessageForAWrongCode() throws Exception {
        // Starts from a locally bound phone, the state that unbinding undoes.
        LoginPrefs.setPhoneBound(true);
        assertTrue(LoginClient.launch(host, 5));
        PhoneBindOrUnbindActivity page = open(PhoneBindOrUnbindActivity.class);
        assertEquals(page.getString(R.string.loginsdk_phone_unbind_title), text(page, R.id.title));
        requestSms(page, "13800000002");
        // With a wrong code, the failure reaches the callback with the server's message and is
        // toasted, and the page stays open for another try.
        submit(page, "0");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        assertEquals("[unbind false wrong code]", heard.toString());
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        submit(page, server.lastSmsCode());
        await(finishing(page));
        assertEquals("unbind true ok", heard.get(1));
        assertFalse(LoginPrefs.isPhoneBound());
        // Both submits, the wrong one and the right one, reached the server.
        assertEquals(2, server.requests("mobile/unbind").size());
    }

    @Test
    public void qqAndWeiboBindsReachCommBindAndReportSuccess() throws Exception {
        assertTrue(LoginClient.launch(host, 9));
        // Operates 9 and 10 bind QQ and Weibo with no user input. Status 0 in the result means
        // success.
        awaitResult(open(SocialBindActivity.class), 0);
        assertTrue(LoginPrefs.isQQBound());
        assertEquals("QQ", last("third/app/comm_bind").get("thirdtype"));
        assertTrue(LoginClient.launch(host, 10));
        awaitResult(open(SocialBindActivity.class), 0);
        // Weibo reaches the server as thirdtype SINA.
        assertEquals("SINA", last("third/app/comm_bind").get("thirdtype"));
        assertEquals("[social true, social true]", heard.toString());
    }

    @Test
    public void wechatBindThroughTheEntryPageThenOperate11SaysAlreadyBound() throws Exception {
        WXAPIFactory.installed = true;
        assertTrue(LoginClient.launch(host, 11));
        SocialBindActivity page = open(SocialBindActivity.class);
        // Operate 11 goes through WXCallbackEntryActivity, started for a result. The test builds
        // that page from the recorded intent and passes its result code back to the bind page by
        // hand.
        ShadowActivity.IntentForResult wx = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WXCallbackEntryActivity.class.getName(), wx.intent.getComponent().getClassName());
        WXCallbackEntryActivity entry = Robolectric.buildActivity(WXCallbackEntryActivity.class, wx.intent).setup().get();
        // Setup alone runs the entry page to its end, so its result code is ready to pass back
        // below.
        assertTrue(entry.isFinishing());
        shadowOf(page).receiveResult(wx.intent, shadowOf(entry).getResultCode(), null);
        awaitResult(page, 0);
        assertEquals("WECHAT", last("third/app/oauth_bind").get("thirdtype"));
        assertTrue(LoginPrefs.isWxBound());
        // Clears the earlier start so the null check below sees only what the second launch does.
        shadowOf(host).clearNextStartedActivities();
        // Once bound, operate 11 is refused: launch returns false, a toast explains why, no page
        // starts and the callback hears nothing more.
        assertFalse(LoginClient.launch(host, 11));
        assertEquals("该用户已经绑定过微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("[social true]", heard.toString());
    }

    // ---- conflict, captcha and cancel paths ----

    @Test
    public void conflictAsksFirstThenRebindsOrFails() throws Exception {
        // Error 787 from comm_bind brings up a confirmation alert before anything changes on the
        // server.
        server.failNext("third/app/comm_bind", 787, "bound elsewhere");
        assertTrue(LoginClient.launch(host, 9));
        SocialBindActivity page = open(SocialBindActivity.class);
        assertFalse(qqBoundOnServer());
        // Confirming sends one bind_change request and binds QQ.
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        awaitResult(page, 0);
        assertEquals(1, server.requests("third/app/bind_change").size());
        assertTrue(qqBoundOnServer());

        server.failNext("third/app/comm_bind", 787, "bound elsewhere");
        assertTrue(LoginClient.launch(host, 9));
        page = open(SocialBindActivity.class);
        // Declining sends no second bind_change and ends with status 1 and a failed callback.
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        awaitResult(page, 1);
        assertEquals(1, server.requests("third/app/bind_change").size());
        assertEquals("[social true, social false]", heard.toString());
    }

    @Test
    public void captchaReplyOpensTheDialogRefreshesOnAWrongCodeAndBindsWithTheRightOne() throws Exception {
        // The server requires an image code, so the bind asks for the password and the captcha in
        // a dialog before calling confirmpsw.
        server.requireCaptcha(true);
        assertTrue(LoginClient.launch(host, 9));
        SocialBindActivity page = open(SocialBindActivity.class);
        Dialog dialog = awaitCaptcha();
        // A wrong captcha is sent and refused, and the dialog shows again with a fresh image and
        // the error text visible.
        enter(dialog, "secret", "0");
        dialog = awaitCaptcha();
        TextView error = find(dialog.getWindow().getDecorView(), TextView.class, "wrong image code");
        assertEquals(View.VISIBLE, error.getVisibility());
        // Reads the answer for the newest key, which the refresh replaced.
        String code = server.captchaCode(server.lastVcodekey());
        assertFalse(qqBoundOnServer());
        // Null leaves the password field as it is; only the captcha is typed.
        enter(dialog, null, code);
        awaitResult(page, 0);
        assertTrue(qqBoundOnServer());
        assertEquals(code, last("third/app/confirmpsw").get("validcode"));
        // Two confirmpsw requests were sent: the wrong captcha and the right one.
        assertEquals(2, server.requests("third/app/confirmpsw").size());
        assertEquals("[social true]", heard.toString());
    }

    @Test
    public void closingTheCaptchaOrMissingWechatEndsTheBindAsFailure() throws Exception {
        server.requireCaptcha(true);
        assertTrue(LoginClient.launch(host, 9));
        SocialBindActivity page = open(SocialBindActivity.class);
        // The first button closes the captcha dialog, so the bind ends with status 1 and no
        // confirmpsw is sent.
        buttons(awaitCaptcha()).get(0).performClick();
        awaitResult(page, 1);
        assertTrue(server.requests("third/app/confirmpsw").isEmpty());

        // Operate 12 with WeChat missing shows a not-installed alert. Declining it finishes the
        // page without starting anything.
        assertTrue(LoginClient.launch(host, 12));
        page = open(SocialBindActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.third_wx_not_installed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("[social false, social false]", heard.toString());
    }

    // ---- helpers ----

    private static boolean qqBoundOnServer() throws Exception {
        // Asks the server for the current profile with the saved PPU, so the check sees the
        // server's state rather than LoginPrefs.
        return PassportApi.getUserInfo(null, LoginPrefs.getPpu()).isQQBound();
    }

    /**
     * Takes the next intent the host started, checks that it targets type, and builds that page
     * from it. Each call consumes one started intent.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private void awaitResult(SocialBindActivity page, int status) throws Exception {
        await(finishing(page));
        // The page reports its outcome as the login_status extra; -1 means the extra was missing.
        assertEquals(status, shadowOf(page).getResultIntent().getIntExtra("login_status", -1));
    }

    private void requestSms(final Activity page, String phone) throws Exception {
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        page.findViewById(R.id.btn_sms_code).performClick();
        // Waits until the SMS button is disabled, the sign this test uses that the code was
        // requested.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !page.findViewById(R.id.btn_sms_code).isEnabled();
            }
        });
    }

    private static void submit(Activity page, String code) {
        ((EditText) page.findViewById(R.id.edt_sms_code)).setText(code);
        page.findViewById(R.id.phone_bind_submit).performClick();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Map<String, String> last(String path) {
        List<Map<String, String>> got = server.requests(path);
        // Fails, with the path as the message, when the server received no such request.
        assertFalse(path, got.isEmpty());
        return got.get(got.size() - 1);
    }

    /**
     * Waits for a visible alert, clicks the given button, then idles the looper so the button's
     * handler runs.
     */
    private static void clickAlert(int which) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                return alert != null && alert.isShowing();
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the captcha dialog to show with the image of the server's latest key loaded. */
    private Dialog awaitCaptcha() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Also waits until the server has issued a captcha for its newest key, so callers
                // can read the answer.
                String key = server.lastVcodekey();
                return d != null && d.isShowing() && key != null && server.captchaCode(key) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Types the password (if given) and the captcha, then presses confirm. */
    private static void enter(Dialog dialog, String password, String captcha) {
        List<EditText> fields = new ArrayList<EditText>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        // In view-tree order, field 0 is the password, field 1 the captcha, and button 1 confirms.
        if (password != null) {
            fields.get(0).setText(password);
        }
        fields.get(1).setText(captcha);
        buttons(dialog).get(1).performClick();
    }

    private static List<Button> buttons(Dialog dialog) {
        List<Button> found = new ArrayList<Button>();
        collect(dialog.getWindow().getDecorView(), Button.class, found);
        return found;
    }

    /**
     * Every match is cast to TextView for the text check, so type must be a TextView kind.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        for (T v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Walks the tree depth-first, parent before children, so list indexes follow layout order.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
    }

    private static Callable<Boolean> finishing(final Activity page) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        };
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms each round, about 10 s at
     * most. The final check fails the test with "timed out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
