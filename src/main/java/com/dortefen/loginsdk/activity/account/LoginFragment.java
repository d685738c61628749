/*
 * Runs the account-and-password login screen and its side entrances. onCreate reads feature flags
 * from the launch request before onCreateView builds the views, hides disabled entries and refills
 * the last saved account. Taps then go through onClick: it hands social logins to the host
 * UserAccountFragmentActivity, switches fragments, or runs doLogin, which validates the input and
 * starts a UserCenter login with userCenterListener attached. The small listener classes in this
 * package read and change this fragment's package-private views and fields. A captcha dialog with
 * a background image fetch can be opened on demand, and onBackPressed and onDestroy release the
 * listener, bitmap, task and dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.InputValidator;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskManager;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.prefs.PasswordStore;
import com.dortefen.loginsdk.utils.device.DeviceUtils;
import com.dortefen.loginsdk.utils.crypto.Base64Util;
import com.dortefen.loginsdk.utils.crypto.PasswordCipher;
import com.dortefen.loginsdk.views.CaptchaDialog;
import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.views.base.dialog.DialogBuilder;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;

import java.io.UnsupportedEncodingException;

public class LoginFragment extends Fragment implements View.OnClickListener, UserAccountFragmentActivity.BackPressedHandler {

    /**
     * Static, so every LoginFragment instance shares one value; showCaptchaDialog passes it as the
     * second parameter of each captcha fetch, and this class never changes it from the empty
     * string.
     */
    static String captchaKey = "";

    private String accountHint;
    /**
     * username and password hold the trimmed field texts taken by doLogin; savePassword encrypts
     * this password, so it has to run after doLogin has set it.
     */
    String password;
    String username;
    /**
     * The latest captcha fetch; showCaptchaDialog cancels the previous one before replacing it,
     * and onBackPressed and onDestroy cancel it too.
     */
    CaptchaImageTask captchaImageTask;
    /**
     * Loaded in CaptchaImageTask.onPreExecute and handed to the dialog, first to start its refresh
     * spin and then to stop it.
     */
    Animation refreshAnimation;
    /**
     * Launch request read in onCreate; its params supply the feature flags, the logo resource and
     * the protocol activity name.
     */
    Request request;
    CountDownTimer countDownTimer;

    private Button registerButton;
    private TextView forgetPasswordView;
    private Button loginButton;
    private EditText usernameEdit;
    EditText passwordEdit;
    RequestLoadingView loadingView;
    private Animation shakeAnimation;
    private CheckBox passwordToggle;
    /**
     * Registered with the host activity in onCreate so that the activity can hide loadingView.
     */
    UserAccountFragmentActivity.LoadingListener activityListener = new LoadingHideListener(this);
    /**
     * Added to UserCenter by each doLogin and removed in onBackPressed and onDestroy.
     */
    UserCenter.LoginListener userCenterListener = new LoginResultListener(this);

    private boolean closeEnabled;
    private boolean registerEnabled;
    private boolean loginEnabled;
    private boolean forgetPasswordEnabled;
    /**
     * Package-private because KeyboardStateListener reads it to decide whether to toggle
     * thirdLoginView.
     */
    boolean socialLoginEnabled;
    private int logoResId;
    private Bitmap captchaBitmap;
    private Button closeButton;
    private TextView dynamicLoginView;
    /**
     * Set only when the host activity implements LoadingHandler, so every use checks it for null
     * first.
     */
    private LoadingHandler loginCallback;
    /**
     * These three views are package-private so that KeyboardStateListener can swap the logo and
     * the title as the keyboard opens or closes.
     */
    View thirdLoginView;
    TextView titleView;
    ImageView logoView;
    private TextView protocolView;
    /**
     * Class name of the activity ProtocolSpan starts; when it is null or empty, no protocol link
     * is set up.
     */
    String protocolActivityName;
    private String savedPassword;
    private String savedUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreate has already run when this executes, so the flags and protocolActivityName read
        // below are set.
        View root = inflater.inflate(R.layout.loginsdk_account_newlogin_view, container, false);
        LegoClientLog.writeClientLog(getActivity(), "login", "show", LoginConstants.source);
        // The left title slot uses the text close button in place of the icon button.
        root.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        closeButton = (Button) root.findViewById(R.id.title_left_txt_btn);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        TextView title = (TextView) root.findViewById(R.id.title);
        // The title stays GONE until KeyboardStateListener shows it on the first keyboard open.
        title.setVisibility(View.GONE);
        title.setText(R.string.login_user_title);
        titleView = title;

        registerButton = (Button) root.findViewById(R.id.title_right_btn);
        registerButton.setText(R.string.register_text);
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setOnClickListener(this);

        loginButton = (Button) root.findViewById(R.id.login_login_button);
        logoView = (ImageView) root.findViewById(R.id.login_sdk_logo);
        thirdLoginView = root.findViewById(R.id.loginsdk_thirdlogin);
        dynamicLoginView = (TextView) root.findViewById(R.id.dynamic_login);
        forgetPasswordView = (TextView) root.findViewById(R.id.forget_password);
        protocolView = (TextView) root.findViewById(R.id.loginsdk_protocol);

        root.findViewById(R.id.wx_login_btn).setOnClickListener(this);
        root.findViewById(R.id.qq_login_btn).setOnClickListener(this);
        root.findViewById(R.id.sina_login_btn).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        dynamicLoginView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        usernameEdit = (EditText) root.findViewById(R.id.login_username);
        passwordEdit = (EditText) root.findViewById(R.id.login_password);
        passwordToggle = (CheckBox) root.findViewById(R.id.login_pass_toggle);
        // Starts unchecked, which is the state in which PasswordToggleListener masks the password.
        passwordToggle.setChecked(false);
        passwordToggle.setOnCheckedChangeListener(new PasswordToggleListener(this));

        usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
        // The filter limits typing only; validateInput still checks the username's GBK byte length
        // when the form is submitted.
        usernameEdit.setFilters(new InputFilter[]{InputValidator.lengthFilter});

        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        loadingView = (RequestLoadingView)root.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);//不显示重试按钮

        // Flags can only hide views here; a view whose flag is true keeps the visibility set above
        // or in the layout.
        applyVisibility();

        // 刷新登录用户名密码设置
        restoreSavedAccount();

        if (!TextUtils.isEmpty(protocolActivityName)) {
            setupProtocolLink();
        }

        // This layout reports keyboard show and hide through its height changes, which
        // KeyboardStateListener handles.
        HeightDetectRelativeLayout hdRelativeLayout = (HeightDetectRelativeLayout) root.findViewById(R.id.rl_content);
        hdRelativeLayout.setOnHeightStateChangedListener(new KeyboardStateListener(this));

        return root;
    }

    private void setupProtocolLink() {
        protocolView.setVisibility(View.VISIBLE);
        SpannableString protocolText = new SpannableString(getResources().getString(R.string.loginsdk_login_protocol));
        // The clickable span runs from character 15 to the end of the resource text, so the string
        // needs at least 15 characters or setSpan throws.
        protocolText.setSpan(new ProtocolSpan(this), 15, protocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A zero highlight colour keeps the tapped link from being tinted.
        protocolView.setHighlightColor(0);
        protocolView.append(protocolText);
        // LinkMovementMethod is what routes taps on the text to ProtocolSpan.onClick.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void restoreSavedAccount() {
        // Remember-password is switched on every time the screen is built.
        LoginPrefs.setRememberPassword(true);
        savedUsername = LoginPrefs.getSavedUsername();
        if (!TextUtils.isEmpty(savedUsername)) {
            // The stored value is ciphertext written by savePassword; a null or empty value skips
            // decryption.
            savedPassword = PasswordStore.getPassword(getActivity());
            if (savedPassword != null && !"".equals(savedPassword)) {
                try {
                    PasswordCipher cipher = new PasswordCipher();
                    String key = cipherKey();
                    savedPassword = cipher.decrypt(key, savedPassword);
                } catch (Exception e) {
                    Logger.logAlt("LOGIN_SDK", "登录密码解析失败" + e.getMessage());
                    // Any decryption failure, for example a value stored under a different key,
                    // falls back to an empty password, so the field stays blank.
                    savedPassword = "";
                }
            }
            if (!TextUtils.isEmpty(savedUsername)) {
                usernameEdit.setText(savedUsername);
                usernameEdit.setSelection(savedUsername.length());
            }
            if (!TextUtils.isEmpty(savedPassword)) {
                passwordEdit.setText(savedPassword);
                passwordEdit.setSelection(savedPassword.length());
            }
        } else {
            // With no saved username, both fields are cleared, even if a password is stored.
            usernameEdit.setText("");
            passwordEdit.setText("");
        }

    }

    /**
     * Decodes the same constant on every call; savePassword and restoreSavedAccount must use the
     * same key, or decryption fails and the saved password is dropped.
     */
    private static String cipherKey() {
        return new String(Base64Util.decode("Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg="
                .toCharArray()));
    }

    /**
     * Keeps the password of a successful login, encrypted, for restoreSavedAccount.
     */
    final void savePassword() {
        try {
            // If encryption throws, nothing is stored and the failure is only logged.
            PasswordStore.setPassword(getActivity(), new PasswordCipher().encrypt(cipherKey(), password));
        } catch (Exception e) {
            Logger.logAlt("LOGIN_SDK", "登录密码保存失败" + e.getMessage());
        }
    }

    final void updateLoginButton() {
        // Returns early once the fragment is detached or is being removed.
        if (getActivity() == null || isRemoving()) {
            return;
        }

        // Counts characters, not bytes: "ab" with "123456" enables the button, while "ab" with
        // "12345" disables it; validateInput applies the fuller rules on submit.
        if (usernameEdit.getText().length() >= 2 && passwordEdit.getText().length() >= 6) {
            loginButton.setClickable(true);
            loginButton.setEnabled(true);
        } else {
            loginButton.setClickable(false);
            loginButton.setEnabled(false);
        }
    }

    private void applyVisibility() {
        // logoResId is 0 when the request had no params or no logo key.
        logoView.setImageResource(logoResId);

        if (!closeEnabled) {
            closeButton.setVisibility(View.INVISIBLE);
        }
        if (!registerEnabled) {
            registerButton.setVisibility(View.INVISIBLE);
        }
        if (!loginEnabled) {
            dynamicLoginView.setVisibility(View.INVISIBLE);
        }
        if (!forgetPasswordEnabled) {
            forgetPasswordView.setVisibility(View.INVISIBLE);
        }
        if (!socialLoginEnabled) {
            thirdLoginView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flags are read here, before onCreateView calls applyVisibility; Bundle getters return
        // false, 0 or null for absent keys, so a missing flag key hides that entry.
        request = LoginHelper.getRequestFromIntent(getActivity().getIntent());

        if (request != null && request.getParams() != null) {
            logoResId = request.getParams().getInt("com.dortefen:loginsdk:logo_res");
            closeEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_close_enable");
            registerEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_register_enable");
            loginEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_login_enable");
            forgetPasswordEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_forget_pwd_enable");
            socialLoginEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_social_entrance_enable");
            protocolActivityName = request.getParams().getString("com.dortefen:loginsdk:login_protocol");
        }

        // LoadingHandler is optional, but the host must be a UserAccountFragmentActivity, because
        // it is cast to one right below.
        if (getActivity() instanceof LoadingHandler) {
            loginCallback = (LoadingHandler) getActivity();
        }

        ((UserAccountFragmentActivity) getActivity()).setLoadingListener(activityListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On return from the Weixin flow, a pending flag with a code hands the code to the host
        // activity and clears the flag; a pending flag with no code only hides the spinner.
        String code = LoginPrefs.getWeixinCode();
        if (LoginPrefs.isWeixinLoginPending() && !TextUtils.isEmpty(code)) {
            Logger.logTagged("rroe", "lnLoginNewFragment:Weixin_code received");
            ((UserAccountFragmentActivity) getActivity()).loginWithWeixinCode(code);
            LoginPrefs.setWeixinLoginPending(false);
        } else if (LoginPrefs.isWeixinLoginPending()) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onClick(View v) {

        // Each branch writes a client log event; the network-dependent actions show a toast and
        // stop when no network is available.
        if (v.getId() == R.id.wx_login_btn) {
            LegoClientLog.writeClientLog(getActivity(), "login", "wechat", LoginConstants.source);
            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else if (!InputValidator.isWXAppAvailable(getActivity().getApplicationContext())) {
                showWxUninstallDialog();

            } else {
                loadingView.showLoading(getString(R.string.login_wait_alert));
                // A false return from launch is treated as a failed login and reported to
                // loginCallback as RESULT_FAILURE.
                if (!WXCallbackEntryActivity.launch(getActivity(), WXCallbackEntryActivity.REQUEST_LOGIN)){
                    if (loginCallback != null) {
                        loginCallback.showLoading(LoadingHandler.RESULT_FAILURE, "微信登录失败");
                        loadingView.hideLoading();
                    }
                }
            }
        } else if (v.getId() == R.id.qq_login_btn) {//qq登录
            LegoClientLog.writeClientLog(getActivity(), "login", "qq", LoginConstants.source);
            if (!DeviceUtils.isNetworkAvailable(getContext())){
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                // The QQ flow itself runs in the host activity; this fragment only shows the
                // spinner.
                loadingView.showLoading(getString(R.string.login_wait_alert));
                ((UserAccountFragmentActivity) getActivity()).loginWithQQ();
            }

        } else if (v.getId() == R.id.sina_login_btn) {//微博登录

            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                LegoClientLog.writeClientLog(getActivity(), "login", "sina", LoginConstants.source);
                // Any exception from loginWithSina is taken to mean the client is absent: the
                // spinner is hidden and a toast is shown.
                try {
                    //如果没有安装新浪微博手机没有intent 避免崩溃
                    loadingView.showLoading(getString(R.string.login_wait_alert));
                    ((UserAccountFragmentActivity) getActivity()).loginWithSina();
                } catch (Exception e) {
                    Logger.logPlain("jdoe", "Exception=" + e);
                    Toast.makeText(getActivity(), "未安装微博客户端", Toast.LENGTH_SHORT).show();
                    loadingView.hideLoading();
                }
            }
        } else if (v.getId() == R.id.title_left_txt_btn) {//关闭
            LegoClientLog.writeClientLog(getActivity(), "login", "close", LoginConstants.source);
            // The activity is finished first, and only then does loginCallback receive
            // RESULT_CLOSED.
            ActivityNavigator.finish(getActivity());
            if (loginCallback != null) {
                loginCallback.showLoading(LoadingHandler.RESULT_CLOSED, "登录关闭");
            }
        } else if (v.getId() == R.id.title_right_btn) {//注册
            LegoClientLog.writeClientLog(getActivity(), "login", "register", LoginConstants.source);
            ((UserAccountFragmentActivity) getActivity()).switchFragment("register");
        } else if (v.getId() == R.id.login_login_button) {  //确定登录
            LegoClientLog.writeClientLog(getActivity(), "login", "sure", LoginConstants.source);
            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                DeviceUtils.hideSoftInput(getActivity(), v.getWindowToken());
                doLogin();
            }
        } else if (v.getId() == R.id.dynamic_login) { //手机快捷登录
            LegoClientLog.writeClientLog(getActivity(), "login", "phonecodelogin", LoginConstants.source);
            goToPhoneLogin();
        } else if (v.getId() == R.id.forget_password) { //忘记密码
            LegoClientLog.writeClientLog(getActivity(), "login", "forgetpassword", LoginConstants.source);
            PhoneRetrievePasswordActivity.startForResult(getActivity(), 304);
        }
    }

    private void goToPhoneLogin() {
        DeviceUtils.hideSoftInput(getActivity());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        PhoneDynamicLoginFragment f = new PhoneDynamicLoginFragment();
        Bundle b = new Bundle();
        // Only the close and register flags carry over to the phone-code login fragment.
        b.putBoolean("com.dortefen:loginsdk:is_close_enable", closeEnabled);
        b.putBoolean("com.dortefen:loginsdk:is_login_register_enable", registerEnabled);
        f.setArguments(b);
        // The four animations are enter, exit, and the reverse pair played when the back stack
        // pops.
        ft.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out, R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
        ft.replace(R.id.container, f);
        // Added to the back stack so that Back returns to this login fragment.
        ft.addToBackStack(null);
        ft.commit();
    }

    private void doLogin() {
        // Does nothing when the fragment is detached or its activity is finishing.
        if (null == getActivity() || getActivity().isFinishing()){
            return;
        }
        username = usernameEdit.getText().toString().trim();
        // The trimmed values are what gets validated, sent, and later encrypted by savePassword.
        password = passwordEdit.getText().toString().trim();
        if (validateInput(username, password)) {
            DeviceUtils.hideSoftInput(getActivity());
            // The listener is attached before the login starts so that the result reaches
            // LoginResultListener; the spinner then stays up until something hides it, for example
            // through activityListener.
            UserCenter.getInstance(getActivity()).addListener(userCenterListener);
            UserCenter.getInstance(getActivity()).login(username,password,"","");
            loadingView.showLoading(getString(R.string.login_wait_alert));
        }
    }

    public boolean validateInput(String username, String password) {
        try {
            String message = null;
            // Username rules are checked first, in order, and only the first failing rule's
            // message is shown, with the username field shaking and taking focus.
            if (TextUtils.isEmpty(username)) {
                message = getString(R.string.login_check_format_5);
            } else if (username.getBytes("GBK").length > 50) {
                message = getString(R.string.login_check_1);
            } else if (username.getBytes("GBK").length < 2) {
                message = getString(R.string.login_check_2);
            } else if (InputValidator.containsSpecialChar(username)) {
                message = getString(R.string.login_check_3);
            }

            if (message != null) {
                usernameEdit.requestFocus();
                usernameEdit.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                return false;
            }

            // Password checks run only after the username has passed; a failure here shakes the
            // password field instead.
            if (TextUtils.isEmpty(password)) {
                message = getString(R.string.reg_check_format_6);
            } else if (!password.matches("^(.){6,16}$")) {
                message = getString(R.string.login_check_4);
            }

            if (message != null) {
                passwordEdit.requestFocus();
                passwordEdit.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (UnsupportedEncodingException e) {
            // If the GBK charset is unavailable, validation fails with no message shown.
            return false;
        }
        return true;
    }

    /**
     * Fetches a captcha image off the main thread and shows it in captchaDialog, reading and
     * writing the fragment's captchaBitmap and refreshAnimation.
     */
    class CaptchaImageTask extends ConcurrentAsyncTask<String, Void, LoginAuthenticationBean> {
        private UserAccountFragmentActivity activity;
        private Exception error;

        @Override
        protected void onPreExecute() {
            // The refresh spin starts only if the dialog exists; showCaptchaDialog creates it
            // before starting the task.
            refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_area_refresh_rotate);
            if (captchaDialog != null)
                captchaDialog.setRefreshAnimation(refreshAnimation, true);
        }

        @Override
        protected LoginAuthenticationBean doInBackground(String... params) {
            // Parameters are positional, source first and the captcha key second, as
            // showCaptchaDialog passes them.
            String source = params[0];
            String captchaKey = params[1];

            LoginAuthenticationBean authBean = null;

            try {
                authBean = PassportApi.getImageAuthentication(source, captchaKey);
            } catch (Exception e) {
                // The exception is kept for onPostExecute rather than thrown, and the result stays
                // null.
                this.error = e;
            }

            return authBean;
        }

        @Override
        protected void onPostExecute(LoginAuthenticationBean result) {

            // Stops the spin on every outcome, before any early return.
            captchaDialog.setRefreshAnimation(refreshAnimation, false);

            if (error != null || getActivity() == null) {
                // A failed fetch shows the network toast; with no activity nothing shows.
                ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
                return;
            }
            if (getActivity() instanceof UserAccountFragmentActivity) {
                activity = (UserAccountFragmentActivity) getActivity();
            }

            if (activity.isDestroyed()) {
                return;
            }

            if (result != null) {
                // The previous bitmap is recycled before it is replaced, so each refresh frees the
                // old image.
                if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                    captchaBitmap.recycle();
                }
                captchaBitmap = result.getBitmap();
                if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                    captchaDialog.setCaptchaImage(captchaBitmap);
                    captchaDialog.setLoading(false);
                }
            } else {
                // A null result without an exception leaves the dialog in its loading state and
                // shows the network toast.
                captchaDialog.setLoading(true);
                ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
            }
        }

    }

    /**
     * Created once by showCaptchaDialog and reused afterwards; onBackPressed and onDestroy dismiss
     * it.
     */
    CaptchaDialog captchaDialog;

    final void showCaptchaDialog() {

        if (this.captchaDialog == null) {
            this.captchaDialog = new CaptchaDialog(getActivity());
        }

        // Any earlier fetch is cancelled through TaskManager before a new one starts with the
        // shared captchaKey.
        TaskManager.cancel(captchaImageTask);
        this.captchaImageTask = new CaptchaImageTask();
        this.captchaImageTask.executeConcurrently(new String[]{LoginConstants.source, captchaKey});
        // A fresh CaptchaDialogListener is set on every call.
        this.captchaDialog.setListener(new CaptchaDialogListener(this));
        this.captchaDialog.setTitle(R.string.login_phone_verify_title);
        LegoClientLog.writeClientLog(getActivity(), "picturecode", "pageshow", LoginConstants.source);
        // When the dialog is already showing, only the image is refreshed and the typed input is
        // kept; otherwise the dialog is reset and then shown.
        if (!captchaDialog.isShowing()) {
            //清空之前输入的验证码
            this.captchaDialog.reset();
            this.captchaDialog.show();
        }
    }

    private void showWxUninstallDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        // "否" only dismisses the dialog, "是" goes to WxInstallClickListener, and tapping outside
        // also cancels it.
        dialogBuilder.setTitle("提示").setMessage(R.string.wx_uninstall_remind).setNegativeButton("否", new DismissDialogListener(this)).
                setPositiveButton("是", new WxInstallClickListener(this));
        Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean onBackPressed() {
        // Releases the login listener, captcha bitmap, fetch task and dialog when Back is pressed,
        // and returns false every time.
        UserCenter.getInstance(getActivity()).removeListener( userCenterListener);
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }
        if (captchaImageTask != null) {
            TaskManager.cancel(captchaImageTask);
        }
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onBackPressed cleanup and also cancels the countdown timer, so the cleanup
        // runs even when the fragment is destroyed without Back.
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }
        if (captchaImageTask != null) {
            TaskManager.cancel(captchaImageTask);
        }
        UserCenter.getInstance(getActivity()).removeListener(userCenterListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
