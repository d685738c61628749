/*
 * Lets the host activity hide LoginFragment's loading view; LoginFragment registers it with
 * UserAccountFragmentActivity in onCreate.
 */
package com.dortefen.loginsdk.activity.account;

class LoadingHideListener implements UserAccountFragmentActivity.LoadingListener {
    final LoginFragment loginFragment;

    LoadingHideListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void hideLoading() {
        loginFragment.loadingView.hideLoading();
    }
}
