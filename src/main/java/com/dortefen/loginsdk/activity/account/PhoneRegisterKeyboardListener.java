/*
 * Swaps the register page's header as the soft keyboard opens and closes.
 * HeightDetectRelativeLayout reports a height state, and the listener hides the logo and shows the
 * title while the keyboard is up, then does the reverse when it goes down. It reads the fragment's
 * view fields directly, so they must be set before any state arrives.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;

class PhoneRegisterKeyboardListener implements HeightDetectRelativeLayout.HeightStateListener {
    final PhoneRegisterFragment fragment;

    PhoneRegisterKeyboardListener(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only KEYBOARD_SHOWN and KEYBOARD_HIDDEN change anything. Other values leave the logo and
     * title as they are.
     */
    @Override
    public void onHeightStateChanged(int state) {
        switch (state) {
            case HeightDetectRelativeLayout.KEYBOARD_SHOWN:
                fragment.logoImage.setVisibility(View.GONE);
                fragment.titleView.setVisibility(View.VISIBLE);
                break;
            case HeightDetectRelativeLayout.KEYBOARD_HIDDEN:
                fragment.logoImage.setVisibility(View.VISIBLE);
                fragment.titleView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
