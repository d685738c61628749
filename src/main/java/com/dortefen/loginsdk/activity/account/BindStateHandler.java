/*
 * Receives service messages for the bind-state fragment and turns message 1001, whose obj is a
 * platform name string, into a bind-state update on the fragment. Messages arriving after the host
 * activity is gone or finishing are dropped before any handling.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.service.ServiceHandler;

class BindStateHandler extends ServiceHandler {
    final BindStateFragment fragment;

    BindStateHandler(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isHostFinishing() {
        // A fragment with no activity is detached, so it is reported as finishing too.
        return fragment.getActivity() == null ? true : fragment.getActivity().isFinishing();
    }

    @Override
    public void onHandleMessage(Message message) {
        Logger.logTagged("SSOLoginController","bindstatefragmentmsg = "+message.toString());
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Only code 1001 is handled; any other message is logged and then ignored.
        switch (message.what) {
            case 1001:{
                String platform = (String)message.obj;
                Logger.logTagged("SSOLoginController","bindstatefragmentmPlatForm= "+platform);
                fragment.updateBindState(platform);
                break;
            }
        }
    }
}
