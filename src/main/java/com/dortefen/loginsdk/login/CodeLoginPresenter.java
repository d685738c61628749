package com.dortefen.loginsdk.login;

import android.app.Activity;

import com.dortefen.loginsdk.base.ResultCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

/**
 * SMS-code login through UserCenter.mobileLogin. Success and a server refusal go to the login
 * callback (slot 10) as (flag, bean); a failed request goes to the result callback as a message.
 */
public class CodeLoginPresenter extends BaseLoginPresenter implements UserCenter.RequestListener {

    /**
     * Not 10, so the message callback does not replace the login callback.
     */
    private final int messageKey = 12;

    public CodeLoginPresenter(Activity activity) {
        setActivity(activity);
    }

    public void setResultCallback(ResultCallback<String> callback) {
        registerCallback(messageKey, callback);
    }

    /**
     * token is the one the SMS code request returned.
     */
    public void requestLogin(String phone, String code, String token) {
        UserCenter.getInstance(getActivity()).addListener(this);
        UserCenter.getInstance(getActivity()).mobileLogin(phone, code, token);
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passport) {
        if (getActivity() != null) {
            UserCenter.getInstance(getActivity()).removeListener(this);
            dispatchResult(successKey, makePair(true, passport));
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean passport) {
        if (getActivity() != null) {
            UserCenter.getInstance(getActivity()).removeListener(this);
            dispatchResult(failureKey, makePair(false, passport));
        }
    }

    @Override
    public void doRequestWithException(Exception e) {
        if (getActivity() != null) {
            UserCenter.getInstance(getActivity()).removeListener(this);
            dispatchResult(messageKey, "登录失败");
        }
    }

    @Override
    public void release() {
        super.release();
        if (getActivity() != null) {
            UserCenter.getInstance(getActivity()).removeListener(this);
        }
    }
}
