/*
 * Turns the three UserCenter outcomes of a mobile login into one dispatch on the presenter,
 * removing the presenter's listener from UserCenter before each dispatch. Success carries (true,
 * passport), a wrong reply (false, passport) and an exception (false, null).
 */
package com.dortefen.loginsdk.login;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

class MobileLoginListener implements UserCenter.RequestListener {

    final MobileLoginPresenter presenter;

    MobileLoginListener(MobileLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passport) {
        // With no live activity the outcome is dropped and the listener is not removed here;
        // MobileLoginPresenter.release removes it.
        if (presenter.getActivity() != null) {
            LegoClientLog.writeClientLog(presenter.getActivity(), "loginmobile", "entersuc", LoginConstants.source);
            UserCenter.getInstance(presenter.getActivity().getApplicationContext()).removeListener(presenter.loginListener);
            presenter.dispatchResult(presenter.successKey, presenter.makePair(true, passport));
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean passport) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.loginListener);
            presenter.dispatchResult(presenter.failureKey, presenter.makePair(false, passport));
        }
    }

    @Override
    public void doRequestWithException(Exception e) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.loginListener);
            presenter.dispatchResult(presenter.failureKey, presenter.makePair(false, null));
        }
    }
}
