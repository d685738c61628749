/*
 * Handles the two buttons of the register screen's loading dialog. The left button only hides the
 * dialog. The right button hides it and, while navigateAfterLoading is set, saves the entered
 * phone and replaces the screen with PhoneDynamicLoginFragment. SmsSendCallback opens this dialog
 * when the SMS reply carries jumpCode.
 */
package com.dortefen.loginsdk.activity.account;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

/**
 * 加载对话框的点击监听器
 */
class LoadingDialogClickListener implements RequestLoadingDialog.OnButtonClickListener {

    final FinanceRegisterFragment fragment;

    LoadingDialogClickListener(FinanceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(RequestLoadingDialog.State state, Object data) {
        fragment.loadingDialog.hideDialog();
    }

    @Override
    public void onRightButtonClick(RequestLoadingDialog.State state, Object data) {
        fragment.loadingDialog.hideDialog();

        if (FinanceRegisterFragment.navigateAfterLoading) {
            // The phone goes to LoginPrefs, the same store initViews reads to prefill the phone
            // field.
            LoginPrefs.setUserPhone(fragment.phone);
            
            FragmentManager fm = fragment.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            PhoneDynamicLoginFragment verifyCodeFragment = new PhoneDynamicLoginFragment();
            // The new fragment receives the same arguments, so values such as the banner URL carry
            // over.
            verifyCodeFragment.setArguments(fragment.getArguments());
            transaction.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out,
                    R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
            transaction.replace(R.id.container, verifyCodeFragment);
            // Added to the back stack so that back returns to the register screen.
            transaction.addToBackStack(null);
            transaction.commit(); 
            // Cleared so that later right-button clicks only hide the dialog until a new view
            // creation sets the flag again.
            FinanceRegisterFragment.navigateAfterLoading = false;
        }
    }

}
