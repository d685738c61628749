/*
 * Exercises the profile screen, BindStateActivity, which launch code 13 opens, and its logout,
 * against a PassportServer started per test. Tests log a user in with login(), which blocks on a
 * UserCenter listener, then open the profile, wait for LoginPrefs.isBindInfoLoaded and read rows
 * through the list's adapter. The static helpers resetSdk, waitFor, login, launchProfile, find and
 * click are also used by the other test classes in this package. The registered callback records
 * each logout result in events, so tests can check how many logouts were reported.
 */
package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.PassportCommonBean;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The profile screen (operate 13) and its logout, against the passport stand-in. */
@RunWith(SdkTestRunner.class)
public class ProfileScreenTest {
    private PassportServer server;
    private FragmentActivity host;
    private ListView list;
    private final List<String> events = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLogoutFinished(boolean ok, String msg) {
            events.add("logout " + ok);
        }
    };

    /** Drops the SDK singletons the last test's application left behind: prefs, user, cookies, connections. */
    public static void resetSdk() throws Exception {
        // Each entry names a class relative to com.dortefen.loginsdk and then a static field after
        // the last dot; for "model.UserCenter.instance", lastIndexOf splits it into class
        // com.dortefen.loginsdk.model.UserCenter and field instance, which is set to null through
        // reflection. If a field is renamed, getDeclaredField throws and every setUp that calls
        // this fails.
        for (String f : new String[]{"utils.prefs.LoginPrefs.prefs", "model.UserCenter.instance",
                "login.network.manager.NetworkManager.instance", "utils.ImageLoaderUtils.instance"}) {
            int dot = f.lastIndexOf('.');
            java.lang.reflect.Field field = Class.forName("com.dortefen.loginsdk." + f.substring(0, dot))
                    .getDeclaredField(f.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        server = PassportServer.start();
        LoginClient.register(callback);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LoginClient.unregister(callback);
        WXAPIFactory.installed = false;
        server.stop();
    }

    /**
     * Pumps the looper before each check, so work posted by background threads is seen; it gives
     * up after 500 rounds of 10 ms (about 5 s plus pumping) and fails with "timed out".
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Logs a new stand-in user in through UserCenter and waits until the login has been stored. */
    public static UserCenter login(PassportServer server, Context context, String name) throws Exception {
        server.addUser(name);
        UserCenter uc = UserCenter.getInstance(context);
        List<PassportCommonBean> done = new ArrayList<>();
        uc.addListener(new UserCenter.LoginListener() {
            public void onLoginSuccess(PassportCommonBean bean) {
                done.add(bean);
            }

            public void onLoginFailure(PassportCommonBean bean) {
            }

            public void onLoginError(Exception e) {
            }
        });
        uc.login(name, "pw", null, null);
        waitFor(() -> !done.isEmpty());
        return uc;
    }

    private UserCenter login(String name) throws Exception {
        return login(server, host, name);
    }

    /**
     * Only works with a logged-in user; when logged out, the same launch starts
     * UserAccountFragmentActivity instead, as the first test checks.
     */
    static BindStateActivity launchProfile(FragmentActivity host) {
        assertTrue(LoginClient.launch(host, 13));
        return Robolectric.buildActivity(BindStateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private BindStateActivity openProfile() throws Exception {
        BindStateActivity a = launchProfile(host);
        // The list is kept in a field so row() and text() can read it after the bind info has
        // loaded.
        list = a.findViewById(R.id.bindstate_listview);
        waitFor(LoginPrefs::isBindInfoLoaded);
        return a;
    }

    private View row(int position) {
        // Builds a new row view from the adapter with no recycled view, so it reflects the
        // adapter's current data whether or not the row is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.userinfo_content)).getText().toString();
    }

    /**
     * findViewsWithText also matches substrings, so only a visible view whose whole text equals
     * the string is returned; null when there is none.
     */
    static View find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    static void click(Dialog dialog, String text) {
        find(dialog, text).performClick();
        // Idling after the click lets anything the dialog's handler posts to the main thread run
        // before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private Intent nextForResult(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void profileOpensLoginWhenLoggedOutAndShowsUserInfoRowsWhenLoggedIn() throws Exception {
        assertTrue(LoginClient.launch(host, 13));
        assertEquals(UserAccountFragmentActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        login("alice");
        // Binds a QQ account to the logged-in user (code 0) before the profile opens, so row 4
        // shows a bound state and no bind button.
        assertEquals(0, PassportApi.thirdPartyLogin("QQ", "tok", "open", "nick", "app", "bind").getCode());
        openProfile();
        assertEquals("alice", text(1));
        assertEquals("alice", text(2));
        assertEquals(View.GONE, row(4).findViewById(R.id.bind_btn).getVisibility());
        // Row 5 is the WeChat row, which is still unbound here and so offers only the bind button.
        assertEquals(View.VISIBLE, row(5).findViewById(R.id.bind_btn).getVisibility());
        assertEquals(View.GONE, row(5).findViewById(R.id.unbind_btn).getVisibility());
        TextView qqState = row(4).findViewById(R.id.bind_state);
        assertEquals(View.VISIBLE, qqState.getVisibility());
        assertFalse(qqState.getText().toString().isEmpty());
        assertTrue(LoginPrefs.isQQBound());
    }

    @Test
    public void failedLoadOffersRetryAndCode40LogsOutAndCloses() throws Exception {
        UserCenter uc = login("bob");
        // With the server stopped, loading the bind info fails and the retry dialog appears.
        server.stop();
        BindStateActivity a = launchProfile(host);
        waitFor(() -> find(ShadowDialog.getLatestDialog(), "绑定信息获取失败，是否重试?") != null);
        server = PassportServer.start(); // a fresh stand-in no longer knows bob's PPU: code 40
        click(ShadowDialog.getLatestDialog(), "重试");
        waitFor(a::isFinishing);
        assertEquals("account unavailable", ShadowToast.getTextOfLatestToast());
        // Even a forced logout finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(uc.isLoggedIn());
        assertTrue(events.contains("logout true"));
    }

    @Test
    public void code999OnlyShowsTheMessage() throws Exception {
        UserCenter uc = login("bea");
        // A 999 reply to user/info only shows its message: the retry dialog is not showing, the
        // page stays open and the user stays logged in.
        server.failNext("user/info", 999, "busy");
        BindStateActivity a = launchProfile(host);
        waitFor(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertTrue(uc.isLoggedIn());
    }

    @Test
    public void albumPhotoIsCroppedUploadedAndShownAsTheNewHead() throws Exception {
        login("carol");
        // The storage permission is granted up front, so choosing the album is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BindStateActivity a = openProfile();
        // Row 0 is the head image row; clicking it opens the picture source dialog.
        list.performItemClick(row(0), 0, 0);
        click(ShadowDialog.getLatestDialog(), a.getString(R.string.loginsdk_pic_album));
        Intent pick = nextForResult(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File img = new File(a.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A 40×30 red picture; the head shown afterwards is expected to be 30 pixels wide, the
            // picture's shorter side, and red in the middle.
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = nextForResult(a);
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop page's own result is forwarded to the profile, which then uploads the image.
        shadowOf(a).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitFor(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        String head = LoginPrefs.getHeadUrl();
        assertTrue(head, head.startsWith("https://passport.example/face/"));
        ImageView shown = row(0).findViewById(R.id.userinfo_headimg);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap headBitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(30, headBitmap.getWidth());
        assertEquals(Color.RED, headBitmap.getPixel(15, 15));
    }

    @Test
    public void deniedCameraPermissionShowsThePermissionsDialog() throws Exception {
        login("cid");
        BindStateActivity a = openProfile();
        list.performItemClick(row(0), 0, 0);
        click(ShadowDialog.getLatestDialog(), a.getString(R.string.loginsdk_pic_camera));
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Every grant result is -1, the value of PackageManager.PERMISSION_DENIED, so all
        // requested permissions count as refused.
        int[] denied = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(denied, -1);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        assertEquals(a.getString(R.string.loginsdk_permission_camera),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void newNicknameIsSentAndShown() throws Exception {
        login("dave");
        BindStateActivity a = openProfile();
        // Row 1 is the nickname row; clicking it starts ResetNickNameActivity for a result.
        list.performItemClick(row(1), 1, 1);
        Intent edit = nextForResult(a);
        ResetNickNameActivity r = Robolectric.buildActivity(ResetNickNameActivity.class, edit).setup().get();
        ((EditText) r.findViewById(R.id.nickname_edit)).setText("Daisy");
        r.findViewById(R.id.nickname_submit).performClick();
        waitFor(r::isFinishing);
        assertEquals("Daisy", server.requests("user/info/update").get(0).get("nickname"));
        // No data is returned, so the new nickname shown in row 1 comes from the profile's own
        // refresh, not from the result intent.
        shadowOf(a).receiveResult(edit, shadowOf(r).getResultCode(), null);
        assertEquals("Daisy", text(1));
    }

    @Test
    public void weChatRowBindsWithTheCodeTheWeChatPageReturns() throws Exception {
        WXAPIFactory.installed = true;
        login("finn");
        BindStateActivity a = openProfile();
        row(5).findViewById(R.id.bind_btn).performClick();
        Intent wx = nextForResult(a);
        WXCallbackEntryActivity w = Robolectric.buildActivity(WXCallbackEntryActivity.class, wx).setup().get();
        // Only the entry page's result code is forwarded, with no intent.
        shadowOf(a).receiveResult(wx, shadowOf(w).getResultCode(), null);
        waitFor(LoginPrefs::isWxBound);
        assertEquals(View.GONE, row(5).findViewById(R.id.bind_btn).getVisibility());
    }

    @Test
    public void logoutAsksFirstThenClearsTheUserAndCloses() throws Exception {
        UserCenter uc = login("erin");
        BindStateActivity a = openProfile();
        // Row 7 is the logout row at the end of the list.
        View footer = row(7);
        list.performItemClick(footer, 7, 7);
        click(ShadowDialog.getLatestDialog(), a.getString(R.string.logout_cancel));
        assertTrue(uc.isLoggedIn());
        list.performItemClick(footer, 7, 7);
        // Cancelling and then reopening the dialog must not have reported any logout.
        assertTrue(events.isEmpty());
        click(ShadowDialog.getLatestDialog(), a.getString(R.string.logout_ok));
        assertFalse(uc.isLoggedIn());
        // Logging out clears the stored nickname to an empty string.
        assertEquals("", LoginPrefs.getNickname());
        assertEquals(a.getString(R.string.login_cancel_success), ShadowToast.getTextOfLatestToast());
        assertEquals("[logout true]", events.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
