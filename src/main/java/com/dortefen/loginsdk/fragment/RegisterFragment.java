/*
 * Phone registration screen: the user enters a phone number, requests an SMS code, types the code
 * and a password (and a user name when the server asks for one), then submits. Clicks go through
 * onClick. The code request and the registration are sent by PictureCodePresenter and
 * RegisterPresenter, and their results arrive, along with CountdownTimer ticks, in the helper
 * callback classes, which read and write this fragment's package-private fields. updateSmsButton
 * and updateRegisterButton recompute button state from field lengths and isCounting after every
 * edit or tick. onCreate must create the presenters and timer before onCreateView binds callbacks
 * to them, and onDestroyView unbinds them.
 */
package com.dortefen.loginsdk.fragment;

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
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.internal.ExtraKeys;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.login.CountdownTimer;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PictureCodePresenter;
import com.dortefen.loginsdk.login.RegisterPresenter;
import com.dortefen.loginsdk.utils.PasswordChecker;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.device.DeviceUtils;
import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    EditText passwordEdit;
    TextView titleText;
    View extraUserNameLayout;
    Button smsCodeButton;
    Button registerButton;
    ImageView logoImage;
    RequestLoadingView loadingView;
    RequestLoadingDialog loadingDialog;
    LoadingHandler callback;
    CountdownTimer countdownTimer;
    /**
     * Read from the arguments in onCreate; when false, the close button is made invisible but
     * keeps its layout space and click listener.
     */
    boolean isCloseEnable = true;
    /**
     * True while the SMS countdown runs. SendCodeCallback sets it on a successful request and
     * CountdownCallback clears it at zero; while it is true, the SMS button stays disabled
     * whatever the phone field holds.
     */
    boolean isCounting = false;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText userNameEdit;
    private Animation shakeAnimation;
    private PictureCodePresenter smsRequester;
    private RegisterPresenter registerRequester;
    /**
     * Countdown length in milliseconds, which is 60 seconds.
     */
    final long countdownMillis = 60000L;
    /**
     * Static, so it is shared by every instance. initTitleBar sets it, and the dialog's confirm
     * button clears it after opening the login page.
     */
    static boolean shouldOpenLogin;
    final int smsCodeLength = 6;
    final int phoneLength = 11;
    /**
     * Registration requires a password longer than this, which means 6 or more characters.
     */
    final int passwordMinLength = 5;
    /**
     * Token from the SMS response, sent with the register request; it stays null until a code
     * request succeeds.
     */
    String token;
    /**
     * A response with this code shows the confirm dialog that leads to PhoneDynamicLoginFragment.
     */
    final int dynLoginErrorCode = 514;
    String phoneNumber;
    /**
     * Built together with the fragment, so both dialog listeners exist before initViews attaches
     * them.
     */
    private RequestLoadingDialog.OnBackListener cancelCallback = new LoadingDialogCancelPolicy(this);

    private RequestLoadingDialog.OnButtonClickListener dialogListener = new LoadingDialogListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host becomes the result handler only if it implements LoadingHandler; otherwise
        // callback stays null and every report to it is skipped.
        if (getActivity() instanceof LoadingHandler) {
            callback = (LoadingHandler) getActivity();
        }
        if (getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key, so arguments without this key
            // hide the close button, while no arguments at all leave it visible.
            isCloseEnable = getArguments().getBoolean(ExtraKeys.EXTRA_CLOSE_ENABLE);
        }
        // These must exist here because onCreateView calls bindCallbacks on all three.
        smsRequester = new PictureCodePresenter(getActivity());
        registerRequester = new RegisterPresenter(getActivity());
        countdownTimer = new CountdownTimer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Depends on onCreate having created smsRequester, registerRequester and countdownTimer.
        bindCallbacks();
        return inflater.inflate(R.layout.loginsdk_phone_register_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the page view with the current login source.
        LegoClientLog.writeClientLog(getActivity(), "loginregister", "pageshow", LoginConstants.source);
        initTitleBar(view);
        initViews(view);
    }

    private void initTitleBar(View root) {
        // The close action is title_left_txt_btn, which onClick treats as close.
        root.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        Button closeButton = (Button) root.findViewById(R.id.title_left_txt_btn);
        if (isCloseEnable) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
        closeButton.setOnClickListener(this);
        TextView title = (TextView) root.findViewById(R.id.title);
        // The title starts invisible; HeightStateListener shows it only while the keyboard is up.
        title.setVisibility(View.INVISIBLE);
        title.setText(R.string.register_text);
        titleText = title;
        Button rightBtn = (Button) root.findViewById(R.id.title_right_btn);
        rightBtn.setText(R.string.login_manager_btn_text);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        shouldOpenLogin = true;
    }

    private void initViews(View root) {
        HeightDetectRelativeLayout content = (HeightDetectRelativeLayout) root.findViewById(R.id.rl_content);
        logoImage = (ImageView) root.findViewById(R.id.iv_logo);
        if (getArguments() != null) {
            int resInt = getArguments().getInt(ExtraKeys.EXTRA_LOGO_RES);
            // Zero, which getInt also returns for a missing key, keeps the layout's default logo.
            if (resInt > 0) {
                logoImage.setImageResource(resInt);
            }
        }
        content.setOnHeightStateChangedListener(new HeightStateListener(this));
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        phoneEdit = (EditText) root.findViewById(R.id.edt_phone);
        smsCodeEdit = (EditText) root.findViewById(R.id.edt_sms_code);
        passwordEdit = (EditText) root.findViewById(R.id.edt_password);
        smsCodeButton = (Button) root.findViewById(R.id.btn_sms_code);
        extraUserNameLayout = root.findViewById(R.id.layout_extra_user_name);
        userNameEdit = (EditText) extraUserNameLayout.findViewById(R.id.edt_user_name);
        registerButton = (Button) root.findViewById(R.id.btn_register);
        CheckBox toggleCheckBox = (CheckBox) root.findViewById(R.id.login_pass_toggle);
        // The checkbox is checked before its listener is attached, so no change event fires; the
        // plain-text input type is therefore set directly, and the password starts out visible.
        toggleCheckBox.setChecked(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        toggleCheckBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
        smsCodeButton.setOnClickListener(this);
        // Starts unclickable; the updateSmsButton call below sets the real state from the phone
        // length.
        smsCodeButton.setClickable(false);
        registerButton.setOnClickListener(this);
        // updateRegisterButton below overrides this and disables the button while any field is
        // incomplete.
        registerButton.setClickable(true);
        phoneEdit.requestFocus();
        updateRegisterButton();
        loadingView = (RequestLoadingView) root.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        // A single watcher instance serves both the code field and the password field.
        SmsCodeTextWatcher watcher = new SmsCodeTextWatcher(this);
        smsCodeEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        updateSmsButton();
        loadingDialog = new RequestLoadingDialog(getActivity());
        loadingDialog.setOnButtonClickListener(dialogListener);
        loadingDialog.setOnBackListener(cancelCallback);
    }

    /**
     * Enables the SMS button only when no countdown is running and the phone text is exactly 11
     * characters; with 10 or 12 characters, or during a countdown, it is disabled.
     */
    final void updateSmsButton() {
        if (isCounting) {
            smsCodeButton.setEnabled(false);
            smsCodeButton.setClickable(false);
        } else {
            if (phoneEdit.getText().length() == this.phoneLength) {
                smsCodeButton.setEnabled(true);
                smsCodeButton.setClickable(true);
            } else {
                smsCodeButton.setEnabled(false);
                smsCodeButton.setClickable(false);
            }
        }
    }

    /**
     * Enables registration only for a 6-character code, an 11-character phone and a password
     * longer than 5 characters. For example, a 5-character password keeps the button disabled, and
     * 6 characters enable it.
     */
    final void updateRegisterButton() {
        if (smsCodeEdit.getText().length() == this.smsCodeLength
                && (phoneEdit.getText().length() == this.phoneLength)
                && passwordEdit.getText().length() > this.passwordMinLength) {
            registerButton.setClickable(true);
            registerButton.setEnabled(true);
        } else {
            registerButton.setClickable(false);
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_right_btn) {
            // 切换至登录页
            LegoClientLog.writeClientLog(getActivity(), "loginregister", "login", LoginConstants.source);
            // Requires the host to be a UserAccountFragmentActivity, which performs the switch to
            // the login fragment.
            UserAccountFragmentActivity parent = (UserAccountFragmentActivity) getActivity();
            parent.switchFragment("login");

        } else if (view.getId() == R.id.title_left_txt_btn) {
            LegoClientLog.writeClientLog(getActivity(), "loginregister", "close", LoginConstants.source);
            if (callback != null) {
                // Reports RESULT_CLOSED to the host before finishing the activity.
                callback.showLoading(LoadingHandler.RESULT_CLOSED, "取消注册");
            }
            ActivityNavigator.finish(getActivity());

        } else if (view.getId() == R.id.edt_phone) {
            // Each of the field branches focuses the tapped field and opens the soft keyboard on
            // it.
            phoneEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), phoneEdit);

        } else if (view.getId() == R.id.edt_sms_code) {
            smsCodeEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), smsCodeEdit);

        } else if (view.getId() == R.id.edt_password) {
            passwordEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), passwordEdit);

        } else if (view.getId() == R.id.btn_sms_code) {
            LegoClientLog.writeClientLog(getActivity(), "loginregister", "getcode", LoginConstants.source);
            // Stored before validation, so phoneNumber holds this input even when the checks below
            // stop the request.
            phoneNumber = phoneEdit.getText().toString().trim();
            // An invalid number or a missing network ends the click without sending a request.
            if (!PasswordChecker.isPhoneValid(getActivity(), phoneNumber)) {
                return;
            }
            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }
            DeviceUtils.hideSoftInput(getContext(), view.getWindowToken());
            smsRequester.release();
            smsRequester.requestCode(phoneNumber, "1");

        } else if (view.getId() == R.id.btn_register) {
            LegoClientLog.writeClientLog(getActivity(), "loginregister", "enter", LoginConstants.source);
            submitRegister();
        }
    }

    /**
     * Checks the inputs in order: phone, SMS code, optional user name, password, then network. It
     * stops at the first failure. When all pass, it locks the register button, shows the loading
     * view and sends the request; RegisterCallback unlocks the button when the result arrives.
     */
    private void submitRegister() {
        phoneNumber = phoneEdit.getText().toString().trim();
        if (!PasswordChecker.isPhoneValid(getContext(), phoneNumber)) {
            registerButton.setClickable(true);
            return;
        }
        String code = smsCodeEdit.getText().toString().trim();
        // An empty code focuses and shakes the code field and shows a toast.
        if (TextUtils.isEmpty(code)) {
            smsCodeEdit.requestFocus();
            smsCodeEdit.startAnimation(shakeAnimation);
            ToastUtils.showToast(getActivity(), "验证码未填写");
            return;
        }
        String userName = null;
        // A user name is required only when SendCodeCallback has made the extra layout visible;
        // otherwise userName stays null.
        if (extraUserNameLayout.getVisibility() == View.VISIBLE) {
            userName = userNameEdit.getText().toString().trim();
            if (!PasswordChecker.isUserNameValid(getContext(), userName)) {
                return;
            }
        }
        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            ToastUtils.showToast(getActivity(), "密码未填写");
            return;
        } else if (PasswordChecker.isPasswordInvalid(getContext(), password)) {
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
        // Locked before sending, so further taps cannot start a second registration until
        // RegisterCallback re-enables it.
        registerButton.setClickable(false);
        loadingView.showLoading(getString(R.string.reg_wait_alert));
        registerRequester.release();
        // A null or empty userName picks the plain request; otherwise the request also carries the
        // user name.
        if (TextUtils.isEmpty(userName)) {
            registerRequester.requestRegister(phoneNumber, password, code, token);
        } else {
            registerRequester.requestRegisterWithExtra(phoneNumber, password, code, token, userName);
        }
    }

    /**
     * Gives each presenter and the timer this fragment as target, plus a callback object that
     * writes results back into its fields.
     */
    private void bindCallbacks() {
        smsRequester.bindTarget(this);
        smsRequester.setResultCallback(new SendCodeCallback(this));

        registerRequester.bindTarget(this);
        registerRequester.setRegisterCallback(new RegisterCallback(this));
        countdownTimer.bindTarget(this);
        countdownTimer.setCountdownCallback(new CountdownCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the three targets that bindCallbacks bound; each call is skipped if its object
        // is null.
        if (smsRequester != null) {
            smsRequester.unbindTarget();
        }
        if (registerRequester != null) {
            registerRequester.unbindTarget();
        }
        if (countdownTimer != null) {
            countdownTimer.unbindTarget();
        }
    }

    /**
     * No-op TextWatcher base, so subclasses override only the callback they need.
     */
    static class EmptyTextWatcher implements TextWatcher {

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
