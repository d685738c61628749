/*
 * Shows the phone-number registration screen: phone, SMS code and password inputs, a banner, and
 * title buttons that close the screen or switch to login. Each keystroke re-evaluates the get-code
 * and register buttons. The get-code button sends the phone to PictureCodePresenter; its
 * SmsSendCallback stores the returned token and starts CountdownTimer, whose CountdownCallback
 * drives the button text. The register button validates the inputs and calls
 * UserCenter.registerByPhone with that token, and RegisterResultListener handles the reply. The
 * helper classes in this package read and write the package-private fields here directly, so those
 * fields are shared state.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.InputValidator;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.login.CountdownTimer;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PictureCodePresenter;
import com.dortefen.loginsdk.login.image.ImageLoader;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.PasswordChecker;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.device.DeviceUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * 手机号注册界面
 */
public class FinanceRegisterFragment extends Fragment implements View.OnClickListener, UserPhoneFragmentActivity.BackPressHandler {

	/**
	 * 文本输入框
	 */
	private EditText phoneInput;
	
	private EditText codeInput;
	private EditText passwordInput;
	private ImageView bannerImage;
	private Animation shakeAnimation;
	private String password;
	private ImageLoader imageLoader;

	private PictureCodePresenter smsController;
	/**
	 * Package-private so SmsSendCallback can start it after a successful code request.
	 */
	CountdownTimer countdownTimer;
	private String adUrl;
	
	/**
	 * phone is read from the input on the get-code and register clicks. token comes from the SMS
	 * reply and is sent with the registration; it stays null if no code has been requested.
	 */
	String phone, token;
	/**
	 * Compared with the code in the SMS response. When they match, a dialog offers to switch to
	 * PhoneDynamicLoginFragment.
	 */
	final int jumpCode = 514;
	/**
	 * The get-code and register buttons are enabled only at exactly this length.
	 */
	final int phoneLength = 11;
	private final long countdownMillis = 60 * 1000;
	/**
	 * True from a successful code request until the countdown reaches zero. While it is true the
	 * get-code button stays disabled whatever the phone length.
	 */
	boolean counting = false;
	Button registerButton, getCodeButton;
	/**
	 * The hosting activity when it implements LoadingHandler, otherwise null. Close, success and
	 * failure are reported to it.
	 */
	LoadingHandler registerHost;
	/**
	 * Static, so it is shared by every instance. It is reset to true whenever any instance creates
	 * its view, and cleared once the loading dialog's right button has navigated to dynamic login.
	 */
	static  boolean navigateAfterLoading;
	
	RequestLoadingView loadingView;
	RequestLoadingDialog loadingDialog;

	/**
	 * Kept in a field so the same object can later be removed from UserCenter, either after a
	 * reply or in onDestroy.
	 */
	UserCenter.RequestListener registerListener = new RegisterResultListener(this);
	private RequestLoadingDialog.OnButtonClickListener loadingListener = new LoadingDialogClickListener(this);
	private RequestLoadingDialog.OnBackListener loadingCancelListener = new LoadingCancelListener(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the host does not implement LoadingHandler, registerHost stays null and every report
		// to it is skipped.
		if (getActivity() instanceof LoadingHandler){
			registerHost = (LoadingHandler)getActivity();
		}
		// Both objects are built here because bindListeners, called from onCreateView, needs them.
		smsController = new PictureCodePresenter(getActivity());
		countdownTimer = new CountdownTimer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loginsdk_quick_financeregister, container, false);
		LegoClientLog.writeClientLog(this.getActivity(), "loginmoneymobiregi", "pageshow",
				LoginConstants.source);
		if(getArguments() != null) {
			// The banner URL is optional; if the arguments or the key are absent, adUrl stays null
			// and the default banner is shown.
			adUrl = getArguments().getString("com.dortefen:loginsdk:finance_reigst_adurl");
		}

		// The order matters: bindListeners needs the objects built in onCreate, initAnimation must
		// run before any shake animation can start, and initViews must find bannerImage before
		// loadBanner uses it.
		bindListeners();
		initAnimation();
		initTitleBar(view);
		initViews(view);
		loadBanner();
		return view;
	}

	private void loadBanner() {
	     // 加载业务方提供的banner图；若未配置banner url，则显示默认图片
        if (TextUtils.isEmpty(adUrl)) {
            BitmapDrawable defaultBanner = (BitmapDrawable) getResources().getDrawable(
                R.drawable.loginsdk_finance_registe_pic);
            bannerImage.setImageBitmap(defaultBanner.getBitmap());
        } else {
            // One loader for every view creation: display drops the load the last view started.
            if (imageLoader == null) {
                imageLoader = new ImageLoader();
            }
            imageLoader.display(bannerImage, adUrl);
        }
	}
	
	private void initAnimation() {

		// 加载动画
		shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
		navigateAfterLoading = true;
	}
	
	private void initTitleBar(View view) {
		View leftButton = view.findViewById(R.id.title_left_btn);
		// The title's left slot uses the text close button in place of the icon button.
		leftButton.setVisibility(View.GONE);

		Button closeBtn = (Button) view.findViewById(R.id.title_left_txt_btn);
		closeBtn.setVisibility(View.VISIBLE);
		closeBtn.setOnClickListener(this);

		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(R.string.quick_reg);

		Button loginButton = (Button) view.findViewById(R.id.title_right_btn);
		loginButton.setText(R.string.login_manager_btn_text);
		loginButton.setVisibility(View.VISIBLE);
		loginButton.setOnClickListener(this);

	}

	private void initViews(View view) {
		loadingDialog = new RequestLoadingDialog(getActivity());
		loadingDialog.setOnButtonClickListener(loadingListener);
		loadingDialog.setOnBackListener(loadingCancelListener);
		phoneInput = (EditText) view.findViewById(R.id.dynamic_phone);
		codeInput = (EditText) view.findViewById(R.id.affirm_dynamic_phone);
		passwordInput = (EditText) view.findViewById(R.id.affirm_pwd_phone);
		getCodeButton = (Button) view.findViewById(R.id.get_affirm_button);
		registerButton = (Button) view.findViewById(R.id.reg_dynamic_password_button);
		bannerImage = (ImageView) view.findViewById(R.id.dynamic_finance_layout);

		getCodeButton.setOnClickListener(this);
		// Starts unclickable; the updateGetCodeButton call at the end of this method sets the real
		// state from the prefilled phone.
		getCodeButton.setClickable(false);

		registerButton.setOnClickListener(this);
		// updateRegisterButton recomputes this immediately, and with an empty code field it makes
		// the button unclickable.
		registerButton.setClickable(true);
		updateRegisterButton();

		// Prefills the field with the last phone saved in LoginPrefs, turning null into an empty
		// string. The text watchers are added after this, so setText fires none of them, which is
		// why updateGetCodeButton is called explicitly at the end.
		String phoneCache = LoginPrefs.getUserPhone();
		if (phoneCache == null || "".equals(phoneCache)) {
			phoneCache = "";
		}
		phoneInput.setText(phoneCache);
		loadingView = (RequestLoadingView)view.findViewById(R.id.request_loading);
		loadingView.setOnButClickListener(null);
		
		// A phone change affects both buttons; code and password changes affect only the register
		// button.
		phoneInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				updateGetCodeButton();
				updateRegisterButton();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		codeInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				updateRegisterButton();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		passwordInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				updateRegisterButton();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		// 刷新获取验证码按钮状态
		updateGetCodeButton();

	}

	/*
	 * 弹出键盘
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The window's soft input state is set to hidden, and then the keyboard is shown
		// explicitly for the phone field.
		phoneInput.requestFocus();
		DeviceUtils.showSoftInput(getContext(), phoneInput);
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * 刷新注册按钮状态
	 */
	final void updateRegisterButton() {
		// Lengths are measured on the raw, untrimmed text. For example, code "123456" with an
		// 11-character phone and password "abc123" enables the button, while a 5-character
		// password or a 10-character phone greys it out.
		if (codeInput.getText().length() == 6 
				&& phoneInput.getText().length() == phoneLength
				&& passwordInput.getText().length() >= 6) {
			
			registerButton.setTextColor(Color.WHITE);
			registerButton.setClickable(true);
			int color = getResources().getColor(R.color.dynamic_login_verify_color);
			registerButton.setBackgroundColor(color);
		} else {
			int color = getResources().getColor(R.color.unlogin_text_grey);
			registerButton.setTextColor(color);
			registerButton.setClickable(false);
			color = getResources().getColor(R.color.unlogin_bg_grey);
			registerButton.setBackgroundColor(color);
		}
	}
	
	@Override
	public boolean handleBackPressed() {
		// Back closes the inline loading view when it shows loading or an error and consumes the
		// press; otherwise it returns false so the activity handles back.
		RequestLoadingView.State state = loadingView.getState();
		if(state == RequestLoadingView.State.Loading) {
			loadingView.hideLoading();
			return true;
		}else if(state == RequestLoadingView.State.Error) {
			loadingView.hideLoading();
			return true;
		}
		return false;
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.title_right_btn) {
			LegoClientLog.writeClientLog(this.getActivity(), "loginmoneymobiregi", "login",
					LoginConstants.source);
			((UserPhoneFragmentActivity)getActivity()).showPage("login");
		} else if (v.getId() == R.id.title_left_txt_btn) {
			LegoClientLog.writeClientLog(this.getActivity(), "loginmoneymobiregi", "close",
					LoginConstants.source);
			if(registerHost != null) {
				// Closing only reports RESULT_CLOSED to the host; without a LoadingHandler host,
				// the close button does nothing beyond logging.
				registerHost.showLoading(LoadingHandler.RESULT_CLOSED, "注册关闭");
			}
		} else if (v.getId() == R.id.dynamic_phone) {
			phoneInput.requestFocus();
			DeviceUtils.showSoftInput(getContext(), phoneInput);
		} else if (v.getId() == R.id.affirm_dynamic_phone) {
			codeInput.requestFocus();
			DeviceUtils.showSoftInput(getContext(), codeInput);
		} else if (v.getId() == R.id.affirm_pwd_phone) {
			passwordInput.requestFocus();
			DeviceUtils.showSoftInput(getContext(), passwordInput);
		} else if (v.getId() == R.id.get_affirm_button) {
			LegoClientLog.writeClientLog(this.getActivity(), "loginmoneymobiregi", "getcode",
					LoginConstants.source);
			if (!DeviceUtils.isNetworkAvailable(getContext())) {
				ToastUtils.showToast(getActivity(),
						R.string.net_unavailable_exception_msg);
			} else {
				DeviceUtils.hideSoftInput(this
						.getContext(), v.getWindowToken());

				phone = phoneInput.getText().toString().trim();

				if (checkPhone(phone)) {
					// Any earlier request is released before a new code is requested for the
					// trimmed phone.
					smsController.release();
					smsController.requestCode(phone, "1");
				}
			}
		} else if (v.getId() == R.id.reg_dynamic_password_button) {
			LegoClientLog.writeClientLog(this.getActivity(), "loginmoneymobiregi", "enter",
					LoginConstants.source);
			if (!DeviceUtils.isNetworkAvailable(getContext())) {
				ToastUtils.showToast(getActivity(),
						R.string.net_unavailable_exception_msg);
			} else {
				DeviceUtils.hideSoftInput(getContext(), v.getWindowToken());
				// The register button becomes unclickable at once to block repeat submits. It is
				// made clickable again after a failed password check or by any handler in
				// RegisterResultListener.
				registerButton.setClickable(false);
				submitRegister();
			}
		} 
	}
	
	private void bindListeners() {
		smsController.bindTarget(this);
		smsController.setResultCallback(new SmsSendCallback(this));
		countdownTimer.bindTarget(this);
		countdownTimer.setCountdownCallback(new CountdownCallback(this));
	}
	
	/**
	 * 刷新获取短信按钮状态
	 */
	final void updateGetCodeButton() {
		// Outside a countdown, the button is enabled only at exactly 11 characters, so both 10 and
		// 12 disable it.
		if (counting) {
			getCodeButton.setEnabled(false);
			getCodeButton.setClickable(false);
			return;
		}
		if (phoneInput.getText().length() == phoneLength) {
			getCodeButton.setEnabled(true);
			getCodeButton.setClickable(true);
		} else {
			getCodeButton.setEnabled(false);
			getCodeButton.setClickable(false);
		}
	}

	private void submitRegister() {
		// If the field is now blank, phone keeps the value stored by the last get-code click.
		if (!phoneInput.getText().toString().trim().equals("")) {
			phone = phoneInput.getText().toString().trim();
		}
		String captcha = codeInput.getText().toString().trim();
		String pwd = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			codeInput.requestFocus();
			codeInput.startAnimation(shakeAnimation);
			Toast.makeText(this.getActivity(), "验证码未填写", Toast.LENGTH_SHORT).show();
		} else if(TextUtils.isEmpty(pwd)){
			passwordInput.requestFocus();
			passwordInput.startAnimation(shakeAnimation);
			Toast.makeText(this.getActivity(), "密码未填写", Toast.LENGTH_SHORT).show();
		} else {
			password = pwd;
			// PasswordChecker decides whether the password is valid; on failure the button is
			// re-enabled and the field shakes.
			boolean isError = PasswordChecker.isPasswordInvalid(getContext(), password);
			if (isError) {
				// 密码校验失败
				registerButton.setClickable(true);
				passwordInput.requestFocus();
				passwordInput.startAnimation(shakeAnimation);
			} else {
				// 密码校验通过
				loadingView.showLoading(getString(R.string.reg_wait_alert));
				// The listener is added before the request is sent, and each handler in
				// RegisterResultListener removes it again when a reply arrives.
				UserCenter.getInstance(this.getActivity()).addListener(this.registerListener);
				UserCenter.getInstance(getActivity()).registerByPhone(LoginConstants.source, phone, captcha, pwd, token);
			}
		}
	}

	private boolean checkPhone(String phone) {
		String error = null;
		// An empty phone gives one message and a non-empty value rejected by
		// InputValidator.isPhoneNumber gives another; either way the field shakes and the method
		// returns false.
		if (TextUtils.isEmpty(phone)) {
			error = "请输入手机号";
		} else if (!InputValidator.isPhoneNumber(phone)) {
			error = "请输入正确的手机号";
		}

		if (error != null) {
			phoneInput.requestFocus();
			phoneInput.startAnimation(shakeAnimation);
			Toast.makeText(this.getActivity(), error, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseImageLoader();
		// Removes the listener in case the fragment is destroyed before a registration reply
		// arrives.
		UserCenter.getInstance(getActivity().getApplicationContext()).removeListener(registerListener);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (smsController != null) {
			// Both are unbound with the view; bindListeners binds them again on the next
			// onCreateView.
			smsController.unbindTarget();
		}

		if (countdownTimer != null) {
			countdownTimer.unbindTarget();
		}
	}
	
	private void releaseImageLoader() {
		if (imageLoader != null) {
			imageLoader.release();
		}
	}
}
