/*
 * Swaps LoginFragment's header as a HeightDetectRelativeLayout reports the soft keyboard opening
 * or closing. With the keyboard up, the logo and, when enabled, the social-login panel are hidden
 * and the title is shown. With it down, they come back and the title becomes invisible.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;

class KeyboardStateListener implements HeightDetectRelativeLayout.HeightStateListener {
    final LoginFragment loginFragment;

    KeyboardStateListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onHeightStateChanged(int heightStatus) {
        switch (heightStatus) {
            //弹出键盘时
            case HeightDetectRelativeLayout.KEYBOARD_SHOWN:
                // The flag is checked so that a panel already hidden by applyVisibility is never
                // made visible here.
                if (loginFragment.socialLoginEnabled) {
                    loginFragment.thirdLoginView.setVisibility(View.GONE);
                }
                loginFragment.logoView.setVisibility(View.GONE);
                loginFragment.titleView.setVisibility(View.VISIBLE);
                break;
            //隐藏键盘时
            case HeightDetectRelativeLayout.KEYBOARD_HIDDEN:
                if (loginFragment.socialLoginEnabled) {
                    loginFragment.thirdLoginView.setVisibility(View.VISIBLE);
                }
                loginFragment.logoView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the title keeps its space after the first
                // keyboard close.
                loginFragment.titleView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
