package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;

class PhoneRegisterKeyboardListener implements HeightDetectRelativeLayout.HeightStateListener {
    final PhoneRegisterFragment fragment;

    PhoneRegisterKeyboardListener(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only states -3 and -2 change anything. Other values leave the logo and title as they are.
     */
    @Override
    public void onHeightStateChanged(int state) {
        switch (state) {
            case -3:
                fragment.logoImage.setVisibility(View.GONE);
                fragment.titleView.setVisibility(View.VISIBLE);
                break;
            case -2:
                fragment.logoImage.setVisibility(View.VISIBLE);
                fragment.titleView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
