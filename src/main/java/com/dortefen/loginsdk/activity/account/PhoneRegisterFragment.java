/*
 * Runs the phone registration screen: the user enters a phone number, requests an SMS code,
 * optionally fills a password and submits. Text watchers re-evaluate the send and register buttons
 * on each edit. The SMS send callback stores the returned token, starts a 60-second countdown and
 * shows the password field when the server asks for one. Callbacks are bound to the three helpers
 * in onCreateView and unbound in onDestroyView, so the helpers must already exist from onCreate.
 * Submission passes the access token, phone, code, SMS token and any password to the passport
 * requester, and RegisterCallback handles the reply.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.login.CountdownTimer;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportCodePresenter;
import com.dortefen.loginsdk.login.PictureCodePresenter;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.PasswordChecker;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.device.DeviceUtils;
import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class PhoneRegisterFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to the countdown timer after a successful SMS request: 60 * 1000 = 60000 ms, i.e. 60
     * seconds.
     */
    static final long COUNTDOWN_MILLIS = 60 * 1000;
    /**
     * Exact lengths that enable the buttons: the phone must have 11 characters and the code 6. A
     * visible password must exceed 5 characters, so 6 is the shortest accepted.
     */
    final int smsCodeLength = 6;
    final int phoneLength = 11;
    final int shortPasswordMaxLength = 5;
    /**
     * This code type is sent with every SMS code request.
     */
    final String smsCodeType = "0";
    /**
     * The package-private fields here and below are read or written by the listener and callback
     * classes in this package, such as the countdown, SMS send and register callbacks.
     */
    ImageView logoImage;
    TextView titleView;
    Button sendSmsButton;
    Button registerButton;
    View passwordLayout;
    EditText passwordEdit;
    private EditText userNameEdit;
    private View userNameLayout;
    RequestLoadingView loadingView;

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private RequestLoadingDialog loadingDialog;


    private Animation shakeAnimation;
    private PictureCodePresenter smsRequester;
    private PassportCodePresenter registerRequester;
    /**
     * Created in onCreate and started by the SMS send callback with COUNTDOWN_MILLIS; its ticks
     * arrive in PhoneRegisterCountdownCallback.
     */
    CountdownTimer countdownTimer;
    private String accessToken;

    /**
     * phone and password are captured at submit time and read by RegisterCallback when it saves
     * the user. smsToken is set by the SMS send callback and sent with the registration request.
     */
    String phone;
    private String smsCode;
    String smsToken;
    String password;

    // 是否显示返回按钮
    boolean showBackButton = true;

    // 验证码是否已发送
    boolean isCountingDown = false;

    // 密码是否必填
    boolean isPasswordRequired;

    // 是否需要保存帐号信息
    boolean shouldSaveUser = true;


    /**
     * Stores the access token in the arguments; onCreate reads it back, and it is passed with the
     * registration request.
     */
    public static PhoneRegisterFragment newInstance(String accessToken) {
        PhoneRegisterFragment fragment = new PhoneRegisterFragment();
        Bundle args = new Bundle();
        args.putString("accessToken", accessToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accessToken = getArguments().getString("accessToken");
        }

        // These helpers must exist before onCreateView, which binds callbacks to them; onCreate
        // runs earlier in the fragment lifecycle.
        smsRequester = new PictureCodePresenter(getActivity());
        registerRequester = new PassportCodePresenter();
        countdownTimer = new CountdownTimer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindCallbacks();
        return inflater.inflate(R.layout.loginsdk_phone_register_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hides the icon button and uses the text button as the close control. showBackButton only
     * switches between VISIBLE and INVISIBLE, so the button keeps its space either way.
     */
    private void initTitleBar(View view) {
        view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        Button closeBtn = (Button) view.findViewById(R.id.title_left_txt_btn);
        if (showBackButton) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.INVISIBLE);
        }
        closeBtn.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.title);
        // 默认不显示
        title.setVisibility(View.INVISIBLE);
        title.setText(R.string.register_text);
        titleView = title;
    }

    private void initViews(View view) {
        HeightDetectRelativeLayout heightDetectRelativeLayout = (HeightDetectRelativeLayout) view.findViewById(R.id.rl_content);
        logoImage = (ImageView) view.findViewById(R.id.iv_logo);
        if (getArguments() != null) {
            int logoResId = getArguments().getInt("com.dortefen:loginsdk:logo_res");
            // getInt returns 0 when the logo key is absent, and the > 0 check then skips it,
            // leaving the layout's own image.
            if (logoResId > 0) {
                logoImage.setImageResource(logoResId);
            }
        }
        heightDetectRelativeLayout.setOnHeightStateChangedListener(new PhoneRegisterKeyboardListener(this));
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);

        loadingDialog = new RequestLoadingDialog(getActivity());
        phoneEdit = (EditText) view.findViewById(R.id.edt_phone);
        smsCodeEdit = (EditText) view.findViewById(R.id.edt_sms_code);
        passwordEdit = (EditText) view.findViewById(R.id.edt_password);
        // The password row is the edit's parent and starts hidden; the SMS send callback shows it
        // when a password is required.
        passwordLayout = (View) passwordEdit.getParent();
        passwordLayout.setVisibility(View.GONE);

        sendSmsButton = (Button) view.findViewById(R.id.btn_sms_code);
        userNameLayout = view.findViewById(R.id.layout_extra_user_name);
        userNameEdit = (EditText) userNameLayout.findViewById(R.id.edt_user_name);
        registerButton = (Button) view.findViewById(R.id.btn_register);

        CheckBox togglePasswordCheckBox = (CheckBox) view.findViewById(R.id.login_pass_toggle);
        // The toggle starts checked with plain text input, matching the listener, where checked
        // means visible text.
        togglePasswordCheckBox.setChecked(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        togglePasswordCheckBox.setOnCheckedChangeListener(new PhoneRegisterPasswordToggleListener(this));

        sendSmsButton.setOnClickListener(this);
        sendSmsButton.setClickable(false);
        registerButton.setOnClickListener(this);
        // updateRegisterButton below overrides this at once and disables the button while the
        // fields are still empty.
        registerButton.setClickable(true);
        updateRegisterButton();

        loadingView = (RequestLoadingView) view.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        CodeTextWatcher codeTextWatcher = new CodeTextWatcher(this);
        smsCodeEdit.addTextChangedListener(codeTextWatcher);
        // One watcher serves both fields because each feeds only into the register button check.
        passwordEdit.addTextChangedListener(codeTextWatcher);
        updateSendSmsButton();
    }

    /**
     * While the countdown runs, the button stays disabled whatever the input. Otherwise it is
     * enabled only when the phone text is exactly 11 characters long, e.g. 10 or 12 characters
     * disable it.
     */
    final void updateSendSmsButton() {
        if (isCountingDown) {
            sendSmsButton.setEnabled(false);
            sendSmsButton.setClickable(false);
        } else {
            int phoneInput = phoneEdit.getText().length();
            if (phoneInput == phoneLength) {
                sendSmsButton.setEnabled(true);
                sendSmsButton.setClickable(true);
            } else {
                sendSmsButton.setEnabled(false);
                sendSmsButton.setClickable(false);
            }
        }
    }

    /**
     * The password counts only when its row is not GONE: e.g. 5 characters fail and 6 pass.
     * Lengths are those of the raw, untrimmed text.
     */
    final void updateRegisterButton() {
        int passwordVisibility = passwordLayout.getVisibility();
        boolean valid = true;
        if (passwordVisibility != View.GONE) {
            int passwordInput = passwordEdit.getText().length();
            if (passwordInput <= shortPasswordMaxLength) {
                valid = false;
            }
        }
        int smsCodeInput = smsCodeEdit.getText().length();
        int phoneInput = phoneEdit.getText().length();

        if (smsCodeInput == smsCodeLength
                && phoneInput == phoneLength
                && valid) {
            registerButton.setClickable(true);
            registerButton.setEnabled(true);
        } else {
            registerButton.setClickable(false);
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_txt_btn) {// 左上角的关闭按钮
            LegoClientLog.writeClientLog(getActivity(), "bind", "close", LoginConstants.source);
            getActivity().finish();
            ActivityNavigator.finish(getActivity());
        } else if (v.getId() == R.id.edt_phone) {
            phoneEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), phoneEdit);
        } else if (v.getId() == R.id.edt_sms_code) {
            smsCodeEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), smsCodeEdit);
        } else if (v.getId() == R.id.edt_password) {
            passwordEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), passwordEdit);
        } else if (v.getId() == R.id.btn_sms_code) {
            LegoClientLog.writeClientLog(getActivity(), "bind", "getphonecode", LoginConstants.source);
            // This local shadows the phone field, so the field is set only by submitRegister.
            String phone = phoneEdit.getText().toString().trim();
            if (!PasswordChecker.isPhoneValid(getActivity(), phone)) {
                return;
            }
            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }
            DeviceUtils.hideSoftInput(getContext(), v.getWindowToken());
            smsRequester.release();
            // The result arrives through PhoneRegisterSmsSendCallback, which was bound in
            // bindCallbacks.
            smsRequester.requestCode(phone, smsCodeType);
        } else if (v.getId() == R.id.btn_register) {
            LegoClientLog.writeClientLog(getActivity(), "bind", "register", LoginConstants.source);
            submitRegister();
        }
    }

    /**
     * Checks the phone, SMS code, optional user name and optional password in that order and stops
     * at the first failure. Only after the network check does it lock the register button and show
     * loading; RegisterCallback undoes both.
     */
    private void submitRegister() {
        phone = phoneEdit.getText().toString().trim();
        if (!PasswordChecker.isPhoneValid(getContext(), phone)) {
            registerButton.setClickable(true);
            return;
        }

        smsCode = smsCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            smsCodeEdit.requestFocus();
            smsCodeEdit.startAnimation(shakeAnimation);
            ToastUtils.showToast(getActivity(), "验证码未填写");
            return;
        }

        if (userNameLayout.getVisibility() == View.VISIBLE) {
            String userName = userNameEdit.getText().toString().trim();
            if (!PasswordChecker.isUserNameValid(getContext(), userName)) {
                return;
            }
        }
        password = passwordEdit.getText().toString().trim();
        // The password is read even when its row is hidden; which request form is used below
        // depends only on whether this trimmed text is empty.
        if (passwordLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            ToastUtils.showToast(getActivity(), "密码未填写");
            return;
        }

        if (passwordLayout.getVisibility() == View.VISIBLE && PasswordChecker.isPasswordInvalid(getContext(), password)) {
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            registerButton.setClickable(true);
            return;
        }


        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            return;
        }
        DeviceUtils.hideSoftInput(getActivity());
        // Blocks repeat submits until RegisterCallback makes the button clickable again.
        registerButton.setClickable(false);

        loadingView.showLoading(getString(R.string.reg_wait_alert));

        registerRequester.release();
        // Without a password the plain request is sent; otherwise the extra form also carries it.
        // The two methods take the same values in different argument orders.
        if (TextUtils.isEmpty(password)) {
            registerRequester.requestPassportCode(accessToken, phone, smsCode, smsToken);
        } else {
            registerRequester.requestPassportCodeWithExtra(smsToken, phone, password, smsCode, accessToken);
        }
    }

    /**
     * Each helper gets this fragment as its target and a callback object that writes results back
     * into the fragment's fields.
     */
    private void bindCallbacks() {
        smsRequester.bindTarget(this);
        smsRequester.setResultCallback(new PhoneRegisterSmsSendCallback(this));
        registerRequester.bindTarget(this);
        registerRequester.setPassportCallback(new RegisterCallback(this));
        countdownTimer.bindTarget(this);
        countdownTimer.setCountdownCallback(new PhoneRegisterCountdownCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the targets bound in bindCallbacks; the null checks cover helpers that were
        // never created.
        if (smsRequester != null) {
            smsRequester.unbindTarget();
        }
        if (registerRequester != null) {
            registerRequester.unbindTarget();
        }
        if (countdownTimer != null) {
            countdownTimer.unbindTarget();
        }
        // shouldSaveUser stays true unless RegisterCallback saved a registered user, so leaving
        // without registering notifies the user center with a null error.
        if (shouldSaveUser) {
            UserCenter.getInstance(getActivity()).notifyError(null);
        }
    }

    /**
     * A TextWatcher whose methods do nothing, so the watchers in this package override only
     * onTextChanged.
     */
    static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
