/*
 * Handles the reply to an SMS code request from the register screen. A successful reply with a
 * body stores its token for registration and starts a 60-second countdown. Independently of that,
 * a body whose code equals jumpCode opens the loading dialog offering a switch to dynamic login,
 * which LoadingDialogClickListener then handles.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.model.SmsResponseBean;

/**
 * 短信发送回调
 */
class SmsSendCallback implements ResultCallback<Pair<Boolean, SmsResponseBean>> {

    final FinanceRegisterFragment fragment;

    SmsSendCallback(FinanceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, SmsResponseBean> result) {
        // Replies that arrive after the activity is gone or finishing are dropped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (result.first && result.second != null) {
            fragment.token = result.second.getToken();
            fragment.countdownTimer.start(60000L);
            // counting is set before updateGetCodeButton so that the call disables the button for
            // the countdown.
            fragment.counting = true;
            fragment.updateGetCodeButton();
        }

        if(result.second != null && result.second.getCode() == fragment.jumpCode) {
            fragment.loadingDialog.showDialog("", fragment.getActivity().getString(R.string.register_jump_dynlogin),
                    "取消", "确定");
            
        }
    }

}
