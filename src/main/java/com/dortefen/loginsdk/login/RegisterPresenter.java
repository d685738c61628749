/*
 * Starts an account registration through the UserCenter singleton, with or without an extra value,
 * and relays the outcome through RegisterListener to the callback set by setRegisterCallback.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.dortefen.loginsdk.base.ResultCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

public class RegisterPresenter extends BaseLoginPresenter {

    /**
     * Each presenter instance has its own callback table, so this key only has to be unique within
     * RegisterPresenter.
     */
    final int registerKey = 11;
    UserCenter.RequestListener registerListener;

    public RegisterPresenter(@NonNull Activity activity) {
        this.registerListener = new RegisterListener(this);
        setActivity(activity);
    }

    public void setRegisterCallback(ResultCallback<Pair<Boolean, PassportCommonBean>> callback) {
        registerCallback(registerKey, callback);
    }

    public void requestRegister(String account, String password, String code, String source) {
        UserCenter.getInstance(getActivity()).addListener(this.registerListener);
        // The listener is added first so it is in place before the request starts;
        // LoginConstants.source is sent ahead of the caller's own source.
        UserCenter.getInstance(getActivity()).register(LoginConstants.source, account, password, code, source);
    }

    public void requestRegisterWithExtra(String account, String password, String code, String source, String extra) {
        UserCenter.getInstance(getActivity()).addListener(this.registerListener);
        UserCenter.getInstance(getActivity()).registerWithExtra(LoginConstants.source, account, password, code, source, extra);
    }

    @Override
    public void release() {
        super.release();
        UserCenter.getInstance(getActivity()).removeListener(registerListener);
    }
}
