/*
 * Converts UserCenter's registration outcomes into one dispatch under registerKey 11, removing the
 * presenter's listener first. Success gives (true, passport), a wrong reply (false, passport) and
 * an exception (false, null).
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

class RegisterListener implements UserCenter.RequestListener {

    final RegisterPresenter presenter;

    RegisterListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passport) {
        // Only success writes a client log entry. Without a live activity nothing is dispatched,
        // and the listener is left for RegisterPresenter.release to remove.
        if (presenter.getActivity() != null) {
            LegoClientLog.writeClientLog(presenter.getActivity(), "loginregister", "entersuc", LoginConstants.source);
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.registerListener);
            presenter.dispatchResult(presenter.registerKey, new Pair<>(true, passport));
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean passport) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.registerListener);
            presenter.dispatchResult(presenter.registerKey, new Pair<>(false, passport));
        }
    }

    @Override
    public void doRequestWithException(Exception e) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.registerListener);
            presenter.dispatchResult(presenter.registerKey, new Pair<>(false, null));
        }
    }
}
