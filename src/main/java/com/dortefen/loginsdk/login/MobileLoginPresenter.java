/*
 * Starts a mobile login through the UserCenter singleton and receives its outcome through a
 * MobileLoginListener that is registered just before the request.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;

import com.dortefen.loginsdk.model.UserCenter;

public class MobileLoginPresenter extends BaseLoginPresenter {

    UserCenter.RequestListener loginListener;

    public MobileLoginPresenter(Activity activity) {
        this.loginListener = new MobileLoginListener(this);
        setActivity(activity);
    }

    public void requestMobileLogin(String code, String ticket, String randStr) {
        // The listener is added before mobileLogin so that it is in place before the request is
        // issued.
        UserCenter.getInstance(getActivity()).addListener(loginListener);
        UserCenter.getInstance(getActivity()).mobileLogin(code, ticket, randStr);
    }

    @Override
    public void release() {
        super.release();
        // Removes the listener in case no outcome arrived to remove it.
        UserCenter.getInstance(getActivity()).removeListener(loginListener);
    }
}
