package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.login.action.AccountActionCallback;

class AccountActionListener implements AccountActionCallback {
    final UserAccountFragmentActivity activity;

    AccountActionListener(UserAccountFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegister() {
        // true opens the register page, false the login page.
        activity.switchAccountPage(true);
    }

    @Override
    public void onLogin() {
        activity.switchAccountPage(false);
    }

    /**
     * Password retrieval and cancel are ignored here.
     */
    @Override
    public void onRetrievePassword() {

    }

    @Override
    public void onCancel() {

    }
}
