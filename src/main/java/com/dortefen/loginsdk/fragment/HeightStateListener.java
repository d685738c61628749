/*
 * Swaps the header between the logo and the title text as the content layout reports keyboard
 * state: while the keyboard is shown the logo is removed and the title appears, and hiding the
 * keyboard restores the logo and removes the title.
 */
package com.dortefen.loginsdk.fragment;

import android.view.View;

import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;

class HeightStateListener implements HeightDetectRelativeLayout.HeightStateListener {

    final RegisterFragment fragment;

    HeightStateListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeightStateChanged(int state) {
        switch (state) {

            case HeightDetectRelativeLayout.KEYBOARD_SHOWN:
                fragment.logoImage.setVisibility(View.GONE);
                fragment.titleText.setVisibility(View.VISIBLE);
                break;
            case HeightDetectRelativeLayout.KEYBOARD_HIDDEN:
                fragment.logoImage.setVisibility(View.VISIBLE);
                fragment.titleText.setVisibility(View.GONE);
                break;
            // Any other state leaves both views as they are.
            default:
                break;
        }
    }
}
