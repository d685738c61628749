/*
 * Drives the account screen end to end under Robolectric against a local passport server, checking
 * both what the user sees and what the host's LoginCallback receives. Each test launches
 * UserAccountFragmentActivity from a plain host activity through LoginClient or LoginHelper. It
 * then types into views, clicks, and checks the server's request log and the callback results. The
 * callback appends every result to one shared list, which awaitResult consumes in arrival order.
 * The await helper keeps idling the main looper so that asynchronous replies reach the UI. setUp
 * and tearDown reset SDK state, the server, the callback registration and the
 * WXAPIFactory.installed flag, so no test sees another's leftovers.
 */
package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.fragment.RegisterFragment;
import com.dortefen.loginsdk.internal.ExtraKeys;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.internal.PhoneLoginController;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.utils.prefs.PasswordStore;
import com.dortefen.loginsdk.views.CaptchaDialog;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;
import com.dortefen.passportstub.PassportServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The account screen (operate 1 and 2) against the passport stand-in, as the user and the host callback see it. */
@RunWith(SdkTestRunner.class)
public class AccountScreenTest {
    /**
     * Eleven-digit number typed into every phone field and passed to PhoneLoginController.
     */
    private static final String PHONE = "13912345678";
    /**
     * A fresh server is started for each test; its requests(path) log is how tests check what the
     * client actually sent.
     */
    private PassportServer server;
    /**
     * Started with setup(), so it is resumed and can start activities; its shadow records the
     * intent that open and build read back.
     */
    private FragmentActivity host;
    /**
     * Controller of the most recently built account activity; each build overwrites it.
     */
    private ActivityController<UserAccountFragmentActivity> ctl;
    /** {kind, success, msg, bean or code} of each callback call. */
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Every method appends to results in call order, so tests must consume results in the order
     * they arrive.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLogin58Finished(boolean ok, String msg, LoginSDKBean bean) {
            results.add(new Object[]{"login", ok, msg, bean});
        }

        @Override
        public void onSMSCodeSendFinished(boolean ok, String msg, int code, String session) {
            // The session argument is dropped; index 3 holds the int code instead of a bean.
            results.add(new Object[]{"sms", ok, msg, code});
        }

        @Override
        public void onResetPasswordFinished(boolean ok, String msg) {
            // Reset results carry no fourth value.
            results.add(new Object[]{"reset", ok, msg, null});
        }
    };

    /**
     * resetSdk runs before the server starts and the callback registers, so state from an earlier
     * test cannot leak into this one.
     */
    @Before
    public void setUp() throws Exception {
        ProfileScreenTest.resetSdk();
        server = PassportServer.start();
        LoginClient.register(callback);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The installed flag is cleared because the social-login test sets it to true.
     */
    @After
    public void tearDown() {
        LoginClient.unregister(callback);
        WXAPIFactory.installed = false;
        server.stop();
    }

    /**
     * Covers the enable rule on the login button, a successful login, saving the account and
     * prefilling it on the next open, and the title-bar switch to registration.
     */
    @Test
    public void passwordLoginReachesCallbackSavesAccountAndFillsTheNextOpen() {
        String id = server.addUser("alice");
        UserAccountFragmentActivity a = open(1);
        for (int shown : new int[]{R.id.title_left_txt_btn, R.id.title_right_btn, R.id.dynamic_login,
                R.id.forget_password, R.id.loginsdk_thirdlogin}) {
            assertTrue(a.findViewById(shown).isShown());
        }
        Button login = a.findViewById(R.id.login_login_button);
        type(a, R.id.login_username, "alice");
        type(a, R.id.login_password, "pass1");
        // A five-character password keeps the button disabled; the six-character one below enables
        // it.
        assertFalse(login.isEnabled());
        type(a, R.id.login_password, "pass12");
        assertTrue(login.isEnabled());
        login.performClick();
        Object[] r = awaitResult("login");
        assertEquals(true, r[1]);
        // The bean's ppu must match what the server holds for the id that addUser returned.
        assertEquals(server.ppuOf(id), ((LoginSDKBean) r[3]).getPpu());
        assertTrue(a.isFinishing());
        String stored = PasswordStore.getPassword(a);
        // The stored form must be non-empty and must not contain the plain password.
        assertFalse(stored.isEmpty() || stored.contains("pass12"));

        // A second open reads the saved account back into both fields, so the stored form can be
        // turned back into the password.
        UserAccountFragmentActivity again = open(1);
        assertEquals("alice", text(again, R.id.login_username));
        assertEquals("pass12", text(again, R.id.login_password));
        clickShown(again, R.id.title_right_btn);
        // Lets the fragment transaction commit before the container is inspected.
        idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);
        assertTrue(again.findViewById(R.id.title_left_txt_btn).isShown());
    }

    /**
     * With captcha required, a login attempt opens the LoginFragment's captcha dialog. A refresh
     * or a wrong answer fetches a new image. Only the answer for the newest key lets the login
     * through.
     */
    @Test
    public void captchaDialogShowsTheServersImageRefreshesAndSendsTheTypedCode() {
        server.addUser("bob");
        server.requireCaptcha(true);
        UserAccountFragmentActivity a = open(1);
        LoginFragment page = (LoginFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        type(a, R.id.login_username, "bob");
        type(a, R.id.login_password, "pass12");
        a.findViewById(R.id.login_login_button).performClick();
        // The image is fetched asynchronously, so the test polls until the dialog exists and its
        // image view is visible.
        await(() -> page.captchaDialog != null && imageShown(page.captchaDialog));
        assertTrue(page.captchaDialog.isShowing());
        String key = server.lastVcodekey();
        assertEquals(key, server.requests("validcode/get").get(0).get("vcodekey"));

        // The refresh control is matched by content description; it must cause a second image
        // request.
        click(page.captchaDialog, v -> getString(R.string.loginsdk_captcha_refresh).equals(v.getContentDescription()));
        await(() -> server.requests("validcode/get").size() == 2 && imageShown(page.captchaDialog));
        // A wrong answer keeps the dialog open, triggers a third image request and shows the error
        // text.
        input(page.captchaDialog).setText("x");
        click(page.captchaDialog, isText(R.string.loginsdk_dialog_confirm));
        await(() -> page.captchaDialog.isShowing() && server.requests("validcode/get").size() == 3);
        assertTrue(shows(page.captchaDialog, "验证码填写错误"));

        // The answer must match the newest key, and the login request must carry that key rather
        // than the first one.
        String newKey = last(server.requests("validcode/get")).get("vcodekey");
        input(page.captchaDialog).setText(server.captchaCode(newKey));
        click(page.captchaDialog, isText(R.string.loginsdk_dialog_confirm));
        assertEquals(true, awaitResult("login")[1]);
        assertEquals(newKey, last(server.requests("login/dologin")).get("vcodekey"));
        assertTrue(a.isFinishing());
    }

    /**
     * The SMS-login page also asks for a picture code before sending. After the code is sent, a
     * 60-second countdown disables the send button.
     */
    @Test
    public void smsCodeLoginWithPictureCodeAndCountdown() {
        server.requireCaptcha(true);
        UserAccountFragmentActivity a = open(1);
        clickShown(a, R.id.dynamic_login);
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhoneDynamicLoginFragment);
        type(a, R.id.dynamic_login_phone, PHONE);
        Button getCode = a.findViewById(R.id.dynamic_login_get_code);
        getCode.performClick();
        // The dialog is found through getLatestDialog, because this page keeps no field for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && imageShown(ShadowDialog.getLatestDialog()));
        Dialog pic = ShadowDialog.getLatestDialog();
        input(pic).setText("x");
        click(pic, isText(R.string.loginsdk_dialog_confirm));
        await(() -> shows(pic, "验证码填写错误"));
        // A wrong answer makes a second image request, and the next answer must match that
        // request's key.
        await(() -> server.requests("validcode/get").size() == 2);
        input(pic).setText(server.captchaCode(last(server.requests("validcode/get")).get("vcodekey")));
        click(pic, isText(R.string.loginsdk_dialog_confirm));
        // The button turning disabled marks the code as sent; its text then shows 60 seconds left.
        await(() -> !getCode.isEnabled());
        assertFalse(pic.isShowing());
        assertEquals("code sent", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.sms_request_counting, 60), getCode.getText().toString());
        // Advancing the looper 60 seconds runs out the countdown, which re-enables the button with
        // the retry text.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals(a.getString(R.string.sms_request_retry), getCode.getText().toString());

        type(a, R.id.dynamic_login_code, server.lastSmsCode());
        a.findViewById(R.id.dynamic_login_submit).performClick();
        assertEquals(true, awaitResult("login")[1]);
        assertTrue(a.isFinishing());
    }

    /**
     * Calls the controller without any screen. A failed send reports its server code (547) and
     * toasts the message, and a successful send reports code 0. Two logins follow: a wrong code
     * returns the server's message, and the real code returns a ppu.
     */
    @Test
    public void phoneLoginControllerReportsCodeSentAndLogins() {
        PhoneLoginController c = new PhoneLoginController(host);
        server.failNext("mobile/getcode", 547, "too many");
        c.sendPhoneCode(PHONE);
        Object[] sms = awaitResult("sms");
        assertEquals(false, sms[1]);
        assertEquals(547, sms[3]);
        assertEquals("too many", ShadowToast.getTextOfLatestToast());
        c.sendPhoneCode(PHONE);
        sms = awaitResult("sms");
        assertEquals(true, sms[1]);
        assertEquals(0, sms[3]);
        c.loginWithPhone(PHONE, "000000", "nosuchtoken");
        Object[] refused = awaitResult("login");
        assertEquals(false, refused[1]);
        assertEquals("wrong code", refused[2]);
        c.loginWithCode(PHONE, server.lastSmsCode());
        Object[] ok = awaitResult("login");
        assertEquals(true, ok[1]);
        assertNotNull(((LoginSDKBean) ok[3]).getPpu());
        // With the server stopped, the request fails before any reply, so the message is the
        // client's fixed failure text.
        server.stop();
        c.loginWithPhone(PHONE, "000000", "nosuchtoken");
        assertEquals("登录失败", awaitResult("login")[2]);
    }

    /**
     * On the register page, reply code 514 offers a dialog that moves to SMS login with the phone
     * prefilled. On a second page, a normal send uses codetype 1 and registration sends the SMS
     * code.
     */
    @Test
    public void registerOnOperate2LogsInAndCode514OffersSmsLoginWithThePhone() {
        UserAccountFragmentActivity a = open(2);
        server.failNext("mobile/getcode", 514, "registered");
        type(a, R.id.edt_phone, PHONE);
        a.findViewById(R.id.btn_sms_code).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(shows(offer, getString(R.string.register_jump_dynlogin)));
        // The confirm button is matched by its literal label.
        click(offer, v -> v instanceof Button && "确定".equals(((Button) v).getText().toString()));
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhoneDynamicLoginFragment);
        assertEquals(PHONE, text(a, R.id.dynamic_login_phone));

        // A new activity is needed because the first one has switched to the SMS-login page.
        UserAccountFragmentActivity b = open(2);
        type(b, R.id.edt_phone, PHONE);
        Button sms = b.findViewById(R.id.btn_sms_code);
        sms.performClick();
        await(() -> !sms.isEnabled());
        assertEquals("1", last(server.requests("mobile/getcode")).get("codetype"));
        String code = server.lastSmsCode();
        type(b, R.id.edt_sms_code, code);
        type(b, R.id.edt_password, "a1b2c3");
        b.findViewById(R.id.btn_register).performClick();
        assertEquals(true, awaitResult("login")[1]);
        assertEquals(code, server.requests("mobile/doreg").get(0).get("mobilecode"));
        assertTrue(b.isFinishing());
    }

    /**
     * With these server flags, the code reply turns the hidden user-name row visible, and the
     * registration request must carry the typed name.
     */
    @Test
    public void registerShowsTheUserNameRowWhenTheCodeReplyAsksAndSendsTheName() {
        server.smsFlags(null, 1);
        UserAccountFragmentActivity a = open(2);
        View row = a.findViewById(R.id.layout_extra_user_name);
        assertEquals(View.GONE, row.getVisibility());
        type(a, R.id.edt_phone, PHONE);
        Button sms = a.findViewById(R.id.btn_sms_code);
        sms.performClick();
        await(() -> !sms.isEnabled());
        assertEquals(View.VISIBLE, row.getVisibility());
        type(a, R.id.edt_sms_code, server.lastSmsCode());
        type(a, R.id.edt_password, "a1b2c3");
        type(a, R.id.edt_user_name, "dave7");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(true, awaitResult("login")[1]);
        assertEquals("dave7", server.requests("mobile/doreg").get(0).get("username"));
        assertTrue(a.isFinishing());
    }

    /**
     * The forgot-password link starts PhoneRetrievePasswordActivity for a result. Robolectric does
     * not run that activity, so the test builds it from the recorded intent.
     */
    @Test
    public void forgottenPasswordResetsWithTheSmsCode() {
        UserAccountFragmentActivity a = open(1);
        clickShown(a, R.id.forget_password);
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        PhoneRetrievePasswordActivity r = Robolectric.buildActivity(PhoneRetrievePasswordActivity.class, i).setup().get();
        type(r, R.id.retrieve_phone, PHONE);
        Button getCode = r.findViewById(R.id.retrieve_get_code);
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        type(r, R.id.retrieve_code, "000000");
        type(r, R.id.retrieve_password, "a1b2c3");
        r.findViewById(R.id.retrieve_submit).performClick();
        // A wrong code reports failure through the reset callback and toasts the server's message.
        Object[] refused = awaitResult("reset");
        assertEquals(false, refused[1]);
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());

        type(r, R.id.retrieve_code, server.lastSmsCode());
        r.findViewById(R.id.retrieve_submit).performClick();
        assertEquals(true, awaitResult("reset")[1]);
        // A successful reset sets RESULT_OK and shows a dialog.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * With the client app not installed, the WX button shows an alert. Without a network, QQ only
     * toasts and sends nothing. Once the network is back, QQ and SINA go through comm_login. With
     * the app installed, WX goes through a callback activity and oauth_login. The close button
     * reports a cancelled login.
     */
    @Test
    public void socialButtonsLogInThroughTheStandInsAndCloseCancels() {
        UserAccountFragmentActivity a = open(1);
        clickShown(a, R.id.wx_login_btn);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        clickShown(a, R.id.qq_login_btn);
        assertEquals(a.getString(R.string.net_unavailable_exception_msg), ShadowToast.getTextOfLatestToast());
        // The network is restored so the following clicks reach the server.
        shadowOf(cm).setActiveNetworkInfo(net);
        assertTrue(server.requests("third/app/comm_login").isEmpty());

        clickShown(a, R.id.qq_login_btn);
        assertEquals(true, awaitResult("login")[1]);
        assertTrue(a.isFinishing());
        clickShown(open(1), R.id.sina_login_btn);
        assertEquals(true, awaitResult("login")[1]);
        // Index 1 is the second comm_login request, which follows the QQ one.
        assertEquals("SINA", server.requests("third/app/comm_login").get(1).get("thirdtype"));

        WXAPIFactory.installed = true;
        UserAccountFragmentActivity w = open(1);
        clickShown(w, R.id.wx_login_btn);
        Intent wx = shadowOf(w).getNextStartedActivityForResult().intent;
        // Building the callback entry activity makes it finish at once.
        assertTrue(Robolectric.buildActivity(WXCallbackEntryActivity.class, wx).setup().get().isFinishing());
        // ctl holds w's controller because w was built last; pausing and resuming it lets the
        // account screen pick up the result.
        ctl.pause().resume();
        assertEquals(true, awaitResult("login")[1]);
        assertEquals("WECHAT", server.requests("third/app/oauth_login").get(0).get("thirdtype"));

        UserAccountFragmentActivity c = open(1);
        clickShown(c, R.id.title_left_txt_btn);
        Object[] closed = awaitResult("login");
        assertEquals(false, closed[1]);
        // Closing comes through the login callback with false and a bean flagged as cancelled.
        assertTrue(((LoginSDKBean) closed[3]).isCancelled() && c.isFinishing());
    }

    /**
     * Local input checks reject a name containing '|' and a 17-character password with their own
     * toasts, and they send no request and fire no callback. A server refusal is passed to both
     * the callback and a toast, and the screen stays open with the loading view hidden.
     */
    @Test
    public void passwordLoginRefusalsAndInputChecksSendNothingBadAndToast() {
        UserAccountFragmentActivity a = open(1);
        View login = a.findViewById(R.id.login_login_button);
        type(a, R.id.login_username, "ab|c");
        type(a, R.id.login_password, "pass12");
        login.performClick();
        assertEquals(a.getString(R.string.login_check_3), ShadowToast.getTextOfLatestToast());
        // A rejected name also starts an animation on the name field.
        assertNotNull(a.findViewById(R.id.login_username).getAnimation());
        type(a, R.id.login_username, "nobody");
        type(a, R.id.login_password, "p234567890abcdefg");
        login.performClick();
        assertEquals(a.getString(R.string.login_check_4), ShadowToast.getTextOfLatestToast());
        // Neither local check reached the server or the callback.
        assertTrue(server.requests("login/dologin").isEmpty() && results.isEmpty());

        type(a, R.id.login_password, "pass12");
        login.performClick();
        Object[] r = awaitResult("login");
        assertEquals(false, r[1]);
        assertEquals("user not found", r[2]);
        assertEquals("user not found", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.request_loading).getVisibility());
    }

    /**
     * Launch parameters ask for a one-second delay before closing and a class to open on finish,
     * and they turn off the social entrance. That hides the social row but keeps the
     * forgot-password link.
     */
    @Test
    public void waitFlagClosesAfterOneSecondAndOpensTheFinishJump() {
        server.addUser("carol");
        Bundle params = new Bundle();
        params.putBoolean("com.dortefen:loginsdk:is_is_wait_seconds_before_finish_ui", true);
        params.putString("com.dortefen:loginsdk:login_finish_jump", "com.example.Next");
        params.putBoolean(ExtraKeys.EXTRA_SOCIAL_ENTRANCE_ENABLE, false);
        assertTrue(LoginHelper.launch(host, new Request.Builder().setOperate(1).setParams(params).create()));
        UserAccountFragmentActivity a = build(shadowOf(host).getNextStartedActivity());
        assertFalse(a.findViewById(R.id.loginsdk_thirdlogin).isShown());
        assertTrue(a.findViewById(R.id.forget_password).isShown());
        type(a, R.id.login_username, "carol");
        type(a, R.id.login_password, "pass12");
        a.findViewById(R.id.login_login_button).performClick();
        assertEquals(true, awaitResult("login")[1]);
        // Right after success the screen stays open; only advancing the looper by one second
        // finishes it.
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        // The finish jump opens the named class and passes a parcelable extra under the same key.
        assertEquals("com.example.Next", next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("com.dortefen:loginsdk:login_finish_jump"));
    }

    // ---- helpers ----

    private UserAccountFragmentActivity open(int operate) {
        // Each call consumes the host's next started intent, so every open must follow exactly one
        // launch.
        assertTrue(LoginClient.launch(host, operate));
        return build(shadowOf(host).getNextStartedActivity());
    }

    private static void clickShown(Activity a, int id) {
        // Checking visibility first makes the test fail on a hidden control instead of clicking it
        // unseen.
        assertTrue(a.findViewById(id).isShown());
        a.findViewById(id).performClick();
    }

    private UserAccountFragmentActivity build(Intent intent) {
        // setup() runs create, start and resume; ctl is stored for later lifecycle calls.
        ctl = Robolectric.buildActivity(UserAccountFragmentActivity.class, intent).setup();
        // Flushes posted work such as the first fragment commit before the activity is returned.
        idle();
        return ctl.get();
    }

    /**
     * Waits for any result, then takes the oldest one. If an unexpected callback arrives first,
     * the test fails on the kind check.
     */
    private Object[] awaitResult(String kind) {
        await(() -> !results.isEmpty());
        Object[] r = results.remove(0);
        assertEquals(kind, r[0]);
        return r;
    }

    /**
     * Polls for up to 1000 rounds, each idling the main looper and then sleeping 10 ms, roughly
     * ten seconds plus idle time. The sleep gives server and background threads time to reply. The
     * final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrows an interruption as a test failure instead of swallowing it.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        // Runs only tasks already due; delayed ones such as countdown ticks need the timed idle
        // call.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T> T last(List<T> list) {
        // On an empty list, get(-1) throws IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }

    private static String getString(int id) {
        // Reads strings from the application so that static helpers need no activity.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private static Predicate<View> isText(int id) {
        return v -> v instanceof TextView && getString(id).equals(((TextView) v).getText().toString());
    }

    /**
     * Depth-first search that tests the root before its children in index order. It returns the
     * first match, or null when nothing matches.
     */
    private static View find(View root, Predicate<View> p) {
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void click(Dialog d, Predicate<View> p) {
        // Throws NullPointerException when no view matches; idle then lets click handlers post
        // their work.
        find(d.getWindow().getDecorView(), p).performClick();
        idle();
    }

    private static EditText input(Dialog d) {
        // Returns the first EditText in tree order, which is enough for dialogs with a single
        // input.
        return (EditText) find(d.getWindow().getDecorView(), v -> v instanceof EditText);
    }

    private static boolean imageShown(Dialog d) {
        // The captcha image is matched by content description, so it counts as shown only when
        // that view is VISIBLE.
        View image = find(d.getWindow().getDecorView(),
                v -> getString(R.string.loginsdk_captcha_image).equals(v.getContentDescription()));
        return image.getVisibility() == View.VISIBLE;
    }

    private static boolean shows(Dialog d, String text) {
        // Matches only a visible TextView with exactly this text.
        return find(d.getWindow().getDecorView(), v -> v instanceof TextView && v.getVisibility() == View.VISIBLE
                && text.equals(((TextView) v).getText().toString())) != null;
    }
}
