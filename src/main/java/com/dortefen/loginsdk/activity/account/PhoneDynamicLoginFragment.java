/*
 * Runs the SMS login. Get-code goes through PictureCodePresenter, whose success stores the token
 * and starts the countdown, and submit passes phone, code and token to CodeLoginPresenter. Login
 * results arrive through two callbacks and end in the host's LoadingHandler as success, failure or
 * closed. The presenters are created once in onCreate; they, and the countdown, are bound in
 * onCreateView and unbound in onDestroyView.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.login.CodeLoginPresenter;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PictureCodePresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SmsResponseBean;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.device.DeviceUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * SMS-code login page: phone, get code (60 s countdown; PictureCodePresenter shows the picture-code
 * dialog on 785), then login with the code. The result goes to the host's LoadingHandler.
 */
public class PhoneDynamicLoginFragment extends Fragment implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private RequestLoadingView loadingView;
    /**
     * Null when the host activity is not a LoadingHandler; every report to the host is then
     * skipped.
     */
    private LoadingHandler callback;
    private PictureCodePresenter smsPresenter;
    private CodeLoginPresenter loginPresenter;
    private final SmsCodeCountdown countdown = new SmsCodeCountdown();
    /**
     * SMS token from the last successful code request; it is still null if no code was requested,
     * and is passed on as is.
     */
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof LoadingHandler) {
            callback = (LoadingHandler) getActivity();
        }
        smsPresenter = new PictureCodePresenter(getActivity());
        loginPresenter = new CodeLoginPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.loginsdk_dynamic_login, container, false);
        LegoClientLog.writeClientLog(getActivity(), "loginmobile", "pageshow", LoginConstants.source);
        Button closeButton = (Button) root.findViewById(R.id.dynamic_login_close);
        // Close is hidden only when the argument is present and false; missing arguments keep it
        // visible. INVISIBLE still keeps its space in the layout.
        if (getArguments() != null && !getArguments().getBoolean("com.dortefen:loginsdk:is_close_enable", true)) {
            closeButton.setVisibility(View.INVISIBLE);
        }
        closeButton.setOnClickListener(this);
        phoneEdit = (EditText) root.findViewById(R.id.dynamic_login_phone);
        codeEdit = (EditText) root.findViewById(R.id.dynamic_login_code);
        getCodeButton = (Button) root.findViewById(R.id.dynamic_login_get_code);
        getCodeButton.setOnClickListener(this);
        root.findViewById(R.id.dynamic_login_submit).setOnClickListener(this);
        loadingView = (RequestLoadingView) root.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);
        // The register pages hand over the phone number they were given.
        String phone = LoginPrefs.getUserPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        // Runs on every view creation, so the presenters target this fragment again after
        // onDestroyView unbound them.
        bindCallbacks();
        return root;
    }

    private void bindCallbacks() {
        smsPresenter.bindTarget(this);
        smsPresenter.setResultCallback(new ResultCallback<Pair<Boolean, SmsResponseBean>>() {
            @Override
            public void onResult(Pair<Boolean, SmsResponseBean> result) {
                if (result.first && result.second != null) {
                    token = result.second.getToken();
                    countdown.start();
                }
            }
        });
        loginPresenter.bindTarget(this);
        loginPresenter.setLoginCallback(new ResultCallback<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onResult(Pair<Boolean, PassportCommonBean> result) {
                // A success only hands the host the loading view; it is not hidden here.
                if (result.first) {
                    if (callback != null) {
                        callback.showLoading(LoadingHandler.RESULT_SUCCESS, "登录成功", loadingView);
                    }
                } else {
                    // A failure without a body passes null, which onLoginFailed replaces with the
                    // default message.
                    onLoginFailed(result.second != null ? result.second.getMsg() : null);
                }
            }
        });
        // A second channel for failures that arrive only as a message string.
        loginPresenter.setResultCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String msg) {
                onLoginFailed(msg);
            }
        });
        countdown.bind(this, getCodeButton);
    }

    final void onLoginFailed(String msg) {
        loadingView.hideLoading();
        // Null or empty messages fall back to account_login_failed, so the toast and the host
        // always get text.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.account_login_failed);
        }
        ToastUtils.showToast(getActivity(), msg);
        if (callback != null) {
            callback.showLoading(LoadingHandler.RESULT_FAILURE, msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dynamic_login_close) {
            LegoClientLog.writeClientLog(getActivity(), "loginmobile", "close", LoginConstants.source);
            if (callback != null) {
                callback.showLoading(LoadingHandler.RESULT_CLOSED, "登录关闭");
            }
            // The host activity finishes even when there is no LoadingHandler to tell.
            getActivity().finish();
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        // Only the length is checked: any 11 characters after trimming pass. A wrong length blocks
        // both requesting a code and logging in.
        if (phone.length() != 11) {
            ToastUtils.showToast(getActivity(), R.string.account_phone_invalid);
            return;
        }
        // Checked before either request, so a tap while offline only shows a toast.
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            return;
        }
        if (v.getId() == R.id.dynamic_login_get_code) {
            LegoClientLog.writeClientLog(getActivity(), "loginmobile", "getcode", LoginConstants.source);
            if (!countdown.counting) {
                smsPresenter.release();
                smsPresenter.requestCode(phone, "0");
            }
        } else if (v.getId() == R.id.dynamic_login_submit) {
            LegoClientLog.writeClientLog(getActivity(), "loginmobile", "enter", LoginConstants.source);
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(getActivity(), R.string.account_code_empty);
                return;
            }
            DeviceUtils.hideSoftInput(getActivity());
            loadingView.showLoading(getString(R.string.login_wait_alert));
            loginPresenter.release();
            // token can be null when no code was requested in this view's lifetime.
            loginPresenter.requestLogin(phone, code, token);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches bindCallbacks(), so each created view gets one bind and one unbind.
        smsPresenter.unbindTarget();
        loginPresenter.unbindTarget();
        countdown.unbind();
    }
}
