/*
 * Forwards account actions to the host activity. Register and login switch its shown fragment by
 * the names "register" and "login", while password retrieval and cancel are accepted and do
 * nothing.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.login.action.AccountActionCallback;

class AccountActionListener implements AccountActionCallback {
    final UserAccountFragmentActivity activity;

    AccountActionListener(UserAccountFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegister() {
        activity.switchFragment("register");
    }

    @Override
    public void onLogin() {
        activity.switchFragment("login");
    }

    @Override
    public void onRetrievePassword() {

    }

    @Override
    public void onCancel() {

    }
}
