/*
 * Drives the SDK's phone registration and third-party login screens under Robolectric, against a
 * PassportServer started fresh for each test. Each test starts a page through LoginClient.launch
 * from a blank host activity and builds the started activity from the captured intent. It then
 * types text, clicks and feeds back WeChat replies, and polls with waitFor until the registered
 * LoginCallback has written its result into ok, msg and bean. setUp resets the SDK singletons
 * before prefs are initialised and the callback is registered. tearDown unregisters the callback,
 * clears the static WeChat flag and stops the server, so no state carries into the next test.
 */
package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;
import com.dortefen.passportstub.PassportServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Phone registration, phone register/bind of a new third-party account, and third-party logins. */
@RunWith(SdkTestRunner.class)
public class PhoneRegisterAndThirdLoginTest {
    static final String PHONE = "13812345678";
    PassportServer server;
    FragmentActivity host;
    /**
     * Boxed so that null means no callback has arrived yet; tests poll for ok != null and set it
     * back to null between scenarios in the same test.
     */
    Boolean ok;
    String msg;
    LoginSDKBean bean;
    /**
     * Copies each callback's arguments into the fields; onQQAuthCallback leaves bean untouched, so
     * bean can still hold an earlier result.
     */
    final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLogin58Finished(boolean success, String m, LoginSDKBean b) {
            ok = success;
            msg = m;
            bean = b;
        }

        @Override
        public void onQQAuthCallback(boolean success, String m) {
            ok = success;
            msg = m;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Clears the static prefs, user, network and image-loader instances left by a previous
        // test before anything in this test touches them.
        ProfileScreenTest.resetSdk();
        server = PassportServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginPrefs.init(host);
        // Each test starts logged out with no stored phone, so a later check that LoginPrefs holds
        // PHONE proves the page under test wrote it.
        LoginPrefs.clearLoginInfo();
        LoginPrefs.setUserPhone("");
        LoginClient.register(callback);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(callback);
        // installed is static, so a test that set it to true would otherwise change how the next
        // test's WeChat pages behave.
        WXAPIFactory.installed = false;
        server.stop();
    }

    /**
     * Pumps the main looper and sleeps 20 ms up to 500 times (about 10 s), so work that background
     * threads post to the main thread gets to run; the final assert fails the test if done never
     * becomes true.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    <T extends Activity> T open(int operate, Class<T> page) {
        // Only the intent the host's shadow recorded is used, so the page is built with exactly
        // the extras the SDK put on it.
        assertTrue(LoginClient.launch(host, operate));
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(page, i).setup().get();
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    /**
     * Clicks the first view that findViewsWithText matches; if nothing matches, get(0) throws and
     * the test fails.
     */
    static void clickText(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<View>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Runs the WeChat entry page the activity started and hands its result back (null: the user backed out). */
    static void answerWechat(Activity a, boolean approve) {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WXCallbackEntryActivity.class.getName(), req.intent.getComponent().getClassName());
        if (approve) {
            // The entry page is only created, not resumed, and its result code and intent are
            // forwarded to the waiting activity as if the system delivered them.
            ShadowActivity wx = shadowOf(Robolectric.buildActivity(WXCallbackEntryActivity.class, req.intent).create().get());
            shadowOf(a).receiveResult(req.intent, wx.getResultCode(), wx.getResultIntent());
        } else {
            // RESULT_CANCELED with no data is how a user backing out of WeChat reaches the
            // activity.
            shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * The registration fragment lives in R.id.container of UserPhoneFragmentActivity; the cast
     * fails if another page is showing there.
     */
    FinanceRegisterFragment financePage(UserPhoneFragmentActivity a) {
        return (FinanceRegisterFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void requestSmsCode(Fragment f, int phoneId, int buttonId) throws InterruptedException {
        type(f, phoneId, PHONE);
        click(f, buttonId);
        // The code button turning disabled is the condition waited on before tests read
        // server.lastSmsCode().
        waitFor(() -> !f.getView().findViewById(buttonId).isEnabled());
    }

    @Test
    public void phoneRegistrationLogsInAndCloses() throws Exception {
        // Launch code 15 lands directly on the registration page inside UserPhoneFragmentActivity.
        UserPhoneFragmentActivity a = open(15, UserPhoneFragmentActivity.class);
        FinanceRegisterFragment f = financePage(a);
        assertNotNull(((ImageView) f.getView().findViewById(R.id.dynamic_finance_layout)).getDrawable());
        requestSmsCode(f, R.id.dynamic_phone, R.id.get_affirm_button);
        type(f, R.id.affirm_dynamic_phone, server.lastSmsCode());
        type(f, R.id.affirm_pwd_phone, "pw7x3k9q");
        click(f, R.id.reg_dynamic_password_button);
        waitFor(() -> ok != null);
        assertTrue(ok);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The token the fragment holds must be the one sent as tokencode with the mobile/doreg
        // request.
        assertEquals(f.token, server.requests("mobile/doreg").get(0).get("tokencode"));
        assertTrue(UserCenter.getInstance(a).isLoggedIn());
        assertEquals(LoginPrefs.getUserId(), bean.getUserId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registrationErrorsAndPageSwitches() throws Exception {
        // Launch code 16 opens on the SMS-code login page, and showPage("register") swaps the
        // register page into the same container.
        UserPhoneFragmentActivity a = open(16, UserPhoneFragmentActivity.class);
        Fragment login = a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(login instanceof PhoneDynamicLoginFragment);
        a.showPage("register");
        // Idling lets the fragment transaction commit before financePage reads the container.
        ShadowLooper.idleMainLooper();
        FinanceRegisterFragment f = financePage(a);
        // a wrong SMS code: the server's message on screen, a failure for the caller, the page stays
        requestSmsCode(f, R.id.dynamic_phone, R.id.get_affirm_button);
        // Picks a code sure to differ from the one the server sent: if lastSmsCode is "000000" it
        // types "111111", otherwise "000000".
        type(f, R.id.affirm_dynamic_phone, "000000".equals(server.lastSmsCode()) ? "111111" : "000000");
        type(f, R.id.affirm_pwd_phone, "pw7x3k9q");
        // a phone cut short after the other fields are filled takes the register button away again
        type(f, R.id.dynamic_phone, PHONE.substring(1));
        assertFalse(f.registerButton.isClickable());
        type(f, R.id.dynamic_phone, PHONE);
        assertTrue(f.registerButton.isClickable());
        click(f, R.id.reg_dynamic_password_button);
        waitFor(() -> ok != null);
        assertFalse(ok);
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // 514 (phone already registered): the dialog's confirm opens the SMS-code login with the phone filled in
        server.failNext("mobile/getcode", 514, "registered");
        f.counting = false;
        click(f, R.id.get_affirm_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog(), "确定");
        ShadowLooper.idleMainLooper();
        Fragment next = a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(next instanceof PhoneDynamicLoginFragment);
        // Confirming stores PHONE in LoginPrefs as well as filling the login page's phone field.
        assertEquals(PHONE, LoginPrefs.getUserPhone());
        assertEquals(PHONE, ((EditText) next.getView().findViewById(R.id.dynamic_login_phone)).getText().toString());
        // "login" in the title bar switches page; closing reports a cancel
        a.getSupportFragmentManager().popBackStackImmediate();
        click(financePage(a), R.id.title_right_btn);
        ShadowLooper.idleMainLooper();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhoneDynamicLoginFragment);
        a.showPage("register");
        ShadowLooper.idleMainLooper();
        click(financePage(a), R.id.title_left_txt_btn);
        // The left title button reports a cancelled bean to the caller and closes the activity.
        assertTrue(bean.isCancelled());
        assertTrue(a.isFinishing());
    }

    /**
     * The static flag is set before launching; with it false the activity shows a dialog instead
     * of starting the WeChat entry page.
     */
    ThirdLoginActivity wechatLogin(boolean approve) {
        WXAPIFactory.installed = true;
        ThirdLoginActivity a = open(11, ThirdLoginActivity.class);
        answerWechat(a, approve);
        return a;
    }

    @Test
    public void unknownWechatAccountRegistersWithPhone() throws Exception {
        // A CODE_NO_ACCOUNT reply to oauth_login makes ThirdLoginActivity show
        // PhoneRegisterFragment in android.R.id.content instead of finishing.
        server.failNext("third/app/oauth_login", ThirdLoginActivity.CODE_NO_ACCOUNT, "user not found");
        ThirdLoginActivity a = wechatLogin(true);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        PhoneRegisterFragment f = (PhoneRegisterFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(f.getView().findViewById(R.id.title_right_btn).isShown());
        requestSmsCode(f, R.id.edt_phone, R.id.btn_sms_code);
        // With the server's default SMS flags the password row stays hidden, so the SMS code alone
        // completes registration.
        assertEquals(View.GONE, f.passwordLayout.getVisibility());
        type(f, R.id.edt_sms_code, server.lastSmsCode());
        click(f, R.id.btn_register);
        waitFor(() -> ok != null);
        assertTrue(ok);
        assertEquals("注册成功", msg);
        String token = server.requests("third/app/bindlogin").get(0).get("token");
        // The bindlogin request must carry the token obtained from the WeChat step, which begins
        // with "wxcode-".
        assertTrue(token.startsWith("wxcode-"));
        assertEquals(LoginPrefs.getUserId(), bean.getUserId());
        assertEquals(PHONE, LoginPrefs.getMobile());
        // The activity's result intent carries login_status 0 on success.
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("login_status", -1));
        assertTrue(a.isFinishing());
    }

    /** An unknown WeChat account with password flag 0: the phone register page with the SMS code typed in. */
    PhoneRegisterFragment passwordRegisterPage() throws Exception {
        server.smsFlags("0", 0);
        server.failNext("third/app/oauth_login", ThirdLoginActivity.CODE_NO_ACCOUNT, "user not found");
        ThirdLoginActivity a = wechatLogin(true);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        PhoneRegisterFragment f = (PhoneRegisterFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        requestSmsCode(f, R.id.edt_phone, R.id.btn_sms_code);
        type(f, R.id.edt_sms_code, server.lastSmsCode());
        return f;
    }

    @Test
    public void passwordFlag0ShowsThePasswordRowAndRegistersThroughRegLogin() throws Exception {
        PhoneRegisterFragment f = passwordRegisterPage();
        Activity a = f.getActivity();
        assertEquals(View.VISIBLE, f.passwordLayout.getVisibility());
        // With the password row visible, the register button stays disabled until a password is
        // typed.
        assertFalse(f.registerButton.isEnabled());
        type(f, R.id.edt_password, "pw7x3k9q");
        click(f, R.id.btn_register);
        waitFor(() -> ok != null);
        assertTrue(ok);
        // With a password the page registers through reglogin, and bindlogin is never called.
        assertTrue(server.requests("third/app/reglogin").get(0).get("token").startsWith("wxcode-"));
        assertTrue(server.requests("third/app/bindlogin").isEmpty());
        assertEquals(LoginPrefs.getUserId(), bean.getUserId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerThatCannotReachTheServerShowsTheFailure() throws Exception {
        PhoneRegisterFragment f = passwordRegisterPage();
        type(f, R.id.edt_password, "pw7x3k9q");
        // Stopping the server after the form is filled makes the register request fail at the
        // network; the page shows a toast, makes the button clickable again and stays open.
        server.stop();
        click(f, R.id.btn_register);
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(f.registerButton.isClickable());
        assertFalse(f.getActivity().isFinishing());
    }

    @Test
    public void leavingThePhoneRegisterPageReportsACancel() throws Exception {
        server.failNext("third/app/oauth_login", ThirdLoginActivity.CODE_NO_ACCOUNT, "user not found");
        ThirdLoginActivity a = wechatLogin(true);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        click(a.getSupportFragmentManager().findFragmentById(android.R.id.content), R.id.title_left_txt_btn);
        // commitNow removes the fragment synchronously, so its teardown runs before the test
        // starts waiting for the callback.
        a.getSupportFragmentManager().beginTransaction()
                .remove(a.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        waitFor(() -> ok != null);
        assertFalse(ok);
        assertTrue(bean.isCancelled());
        // Leaving the register page must not leave a user logged in.
        assertFalse(UserCenter.getInstance(a).isLoggedIn());
    }

    @Test
    public void wechatLoginWithUiLogsIn() throws Exception {
        ThirdLoginActivity a = wechatLogin(true);
        waitFor(() -> ok != null);
        assertTrue(ok);
        assertEquals("微信登录成功", msg);
        // oauth_login is sent with thirdtype WECHAT.
        assertEquals("WECHAT", server.requests("third/app/oauth_login").get(0).get("thirdtype"));
        assertEquals(LoginPrefs.getUserId(), bean.getUserId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatMissingRefusedOrBackedOut() throws Exception {
        // WeChat is not marked installed here, so launch code 11 shows a dialog; dismissing it
        // reports a cancel and closes the page.
        ThirdLoginActivity a = open(11, ThirdLoginActivity.class);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(bean.isCancelled());
        assertTrue(a.isFinishing());
        ok = null;
        // There is no wait after a declined WeChat reply, because the cancel message is delivered
        // while receiveResult runs.
        wechatLogin(false);
        assertEquals("微信登录取消", msg);
        ok = null;
        // A 999 reply to oauth_login is reported as a failure, not a cancel, and the page still
        // closes.
        server.failNext("third/app/oauth_login", 999, "busy");
        ThirdLoginActivity refused = wechatLogin(true);
        waitFor(() -> ok != null);
        assertEquals("微信登录失败", msg);
        assertFalse(bean.isCancelled());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void thirdLoginWithoutUiLogsInWithQq() throws Exception {
        // Launch code 18 runs a QQ login with no UI through comm_login and finishes by itself.
        ThirdLoginNoUIActivity a = open(18, ThirdLoginNoUIActivity.class);
        waitFor(() -> ok != null);
        assertTrue(ok);
        assertEquals("登录成功", msg);
        assertEquals("QQ", server.requests("third/app/comm_login").get(0).get("thirdtype"));
        assertTrue(UserCenter.getInstance(a).isLoggedIn());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatCancelSinaFailureAndResultsHeldWhilePaused() throws Exception {
        WXAPIFactory.installed = true;
        // Launch code 17 starts the no-UI WeChat login; declining in WeChat is reported as a
        // cancel.
        ThirdLoginNoUIActivity a = open(17, ThirdLoginNoUIActivity.class);
        answerWechat(a, false);
        assertTrue(bean.isCancelled());
        assertTrue(a.isFinishing());
        ok = null;
        server.failNext("third/app/comm_login", 999, "busy");
        // Launch code 19 starts a SINA login through the same activity, which is built by hand so
        // its lifecycle can be driven step by step.
        assertTrue(LoginClient.launch(host, 19));
        org.robolectric.android.controller.ActivityController<ThirdLoginNoUIActivity> c =
                Robolectric.buildActivity(ThirdLoginNoUIActivity.class, shadowOf(host).getNextStartedActivity());
        // Pausing right after resume makes the failing reply arrive while the activity is paused.
        c.create().start().resume().pause();
        // After the server has seen the request, extra time and looper pumping show that the
        // result is held rather than delivered while paused.
        waitFor(() -> server.requests("third/app/comm_login").size() == 1);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ok);
        // Resuming delivers the held failure at once, with no further waiting.
        c.resume();
        assertEquals("登录失败", msg);
        assertFalse(bean.isCancelled());
        assertEquals("SINA", server.requests("third/app/comm_login").get(0).get("thirdtype"));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void qqAuthHandsBackTheUsersQqInfo() throws Exception {
        // Launch code 14 fetches QQ user info and passes it back as a JSON string in msg.
        ThirdinfoAuthActivity a = open(14, ThirdinfoAuthActivity.class);
        waitFor(() -> ok != null);
        assertTrue(ok);
        JSONObject info = new JSONObject(msg);
        // The test expects the nickname to equal "qq-" followed by the openid in the same reply.
        assertEquals("qq-" + info.getString("openid"), info.getString("nickname"));
        // The access_token handed back must be the one the activity sent to user/get_user_info.
        assertEquals(info.getString("access_token"), server.requests("user/get_user_info").get(0).get("access_token"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingTheLoadingDialogReportsFailure() throws Exception {
        ThirdinfoAuthActivity a = open(14, ThirdinfoAuthActivity.class);
        // Cancelling the loading dialog reports a failure with an empty message at once and closes
        // the page.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(ok);
        assertEquals("", msg);
        assertTrue(a.isFinishing());
        ok = null;
        // Once the request has reached the server, extra time and pumping confirm that its late
        // reply produces no second callback.
        waitFor(() -> server.requests("user/get_user_info").size() == 1);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ok);
    }

    @Test
    public void authLoginReportsTheSignedInUserOrOpensAccountLogin() throws Exception {
        // Launch code 6 with no logged-in user forwards to UserAccountFragmentActivity with a
        // Request extra carrying operate 6, and reports nothing itself.
        AuthLoginActivity a = open(6, AuthLoginActivity.class);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(UserAccountFragmentActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(6, ((com.dortefen.loginsdk.external.Request) login.getParcelableExtra("request")).getOperate());
        assertNull(ok);
        assertTrue(a.isFinishing());
        String id = server.addUser("alice");
        // Stores a real login from the server in UserCenter so the next launch finds a signed-in
        // user.
        UserCenter.getInstance(host).updatePassport(PassportApi.doLogin("alice", "pw", false, null, null));
        // With a signed-in user, the launch reports the user's id and PPU without waiting and
        // starts no other activity.
        AuthLoginActivity again = open(6, AuthLoginActivity.class);
        assertTrue(ok);
        assertEquals(id, bean.getUserId());
        assertEquals(server.ppuOf(id), bean.getPpu());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
