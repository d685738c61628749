/*
 * Handles the two buttons of the fragment's loading dialog, which SendCodeCallback shows when the
 * SMS request returns dynLoginErrorCode. Either button hides the dialog. The right one also saves
 * the phone number to LoginPrefs and replaces the container with a PhoneDynamicLoginFragment that
 * receives this fragment's arguments.
 */
package com.dortefen.loginsdk.fragment;

import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginFragment;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogListener implements RequestLoadingDialog.OnButtonClickListener {

    final RegisterFragment fragment;

    LoadingDialogListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(RequestLoadingDialog.State state, Object object) {
        fragment.loadingDialog.hideDialog();
    }

    @Override
    public void onRightButtonClick(RequestLoadingDialog.State state, Object object) {
        fragment.loadingDialog.hideDialog();
        // The flag stops repeated confirms from stacking more PhoneDynamicLoginFragments. initTitleBar
        // re-arms it.
        if (RegisterFragment.shouldOpenLogin) {
            // phoneNumber is the trimmed number last read from the phone field, either by the
            // SMS-code click or by submitRegister.
            LoginPrefs.setUserPhone(fragment.phoneNumber);
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager()
                    .beginTransaction();
            PhoneDynamicLoginFragment dynamicLoginFragment = new PhoneDynamicLoginFragment();
            dynamicLoginFragment.setArguments(fragment.getArguments());
            fragmentTransaction.setCustomAnimations(R.anim.loginsdk_push_left_in,
                    R.anim.loginsdk_push_left_out, R.anim.loginsdk_push_right_in,
                    R.anim.loginsdk_push_right_out);
            fragmentTransaction.replace(R.id.container, dynamicLoginFragment);
            // Putting the replace on the back stack lets back navigation return to the
            // registration page, using the two right-push animations for the pop.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            RegisterFragment.shouldOpenLogin = false;
        }
    }
}
