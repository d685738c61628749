/*
 * Forwards each AuthController result to the listener of the owning ThirdPartyAuthHelper, but only
 * while the helper's weakly held activity still exists; once it is collected, results are dropped.
 * The listener is read on each call, so ThirdPartyAuthHelper.start must have set it first.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.login.AuthController;

/**
 * 第三方授权工具结果回调处理
 */
class AuthCallbackAdapter implements AuthController.Callback {

    final ThirdPartyAuthHelper owner;

    AuthCallbackAdapter(ThirdPartyAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthSuccess() {
        if (owner.activityRef.get() != null) {
            owner.listener.onAuthSuccess();
        }
    }

    @Override
    public void onAuthFailure() {
        if (owner.activityRef.get() != null) {
            owner.listener.onAuthFailure();
        }
    }

    @Override
    public void onAuthCancel() {
        if (owner.activityRef.get() != null) {
            owner.listener.onAuthCancel();
        }
    }
}
