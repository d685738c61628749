/*
 * Receives the Rx result of a code request made by PassportCodePresenter and passes it to that
 * presenter's dispatchResult under its passportKey. A successful emission is logged with its flag,
 * code and message, then forwarded unchanged. An error is logged and replaced by a (false, null)
 * pair, so both paths reach the same callback.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.Subscriber;

/**
 * Forwards the results of requestPassportCodeWithExtra under key 11.
 */
class PassportCodeExtraSubscriber extends Subscriber<Pair<Boolean, PassportCommonBean>> {

    final PassportCodePresenter presenter;

    PassportCodeExtraSubscriber(PassportCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.logThrowable("Request Code failed", e);
        // On failure the callback gets (false, null), so it must accept a null bean.
        presenter.dispatchResult(presenter.passportKey, new Pair<Boolean, PassportCommonBean>(false, null));
    }

    @Override
    public void onNext(Pair<Boolean, PassportCommonBean> result) {
        handleResult(result);
    }

    public void handleResult(Pair<Boolean, PassportCommonBean> result) {
        // The bean in the pair is dereferenced for this log line, so onNext expects a non-null
        // bean.
        Logger.log("Request Code completed:" + result.first + "|" + result.second.getCode() + "|" + result.second.getMsg());
        presenter.dispatchResult(presenter.passportKey, result);
    }
}
