/*
 * Routes register and login actions to the phone activity's page by name; password retrieval and
 * cancel are accepted and do nothing.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.login.action.AccountActionCallback;

class UserPhoneActionListener implements AccountActionCallback {
    final UserPhoneFragmentActivity activity;

    UserPhoneActionListener(UserPhoneFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegister() {

        activity.showPage("register");
    }

    @Override
    public void onLogin() {

        activity.showPage("login");
    }

    @Override
    public void onRetrievePassword() {

    }

    @Override
    public void onCancel() {

    }
}
