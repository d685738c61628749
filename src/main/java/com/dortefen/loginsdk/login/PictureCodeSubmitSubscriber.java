/*
 * Handles the reply to a captcha answer submitted through requestCodeWithParams; handleCodeResult
 * has already acted on the dialog, so this only logs and dispatches under callbackKey.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.SmsResponseBean;

import rx.Subscriber;

class PictureCodeSubmitSubscriber extends Subscriber<Pair<Boolean, SmsResponseBean>> {

    final PictureCodePresenter presenter;

    PictureCodeSubmitSubscriber(PictureCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.logThrowable("Request Code failed", e);
        // A failed request is dispatched as (false, null), so the callback must accept a null
        // bean.
        presenter.dispatchResult(presenter.callbackKey, new Pair<>(false, null));
    }

    @Override
    public void onNext(Pair<Boolean, SmsResponseBean> result) {
        handleResult(result);
    }

    public void handleResult(Pair<Boolean, SmsResponseBean> result) {
        Logger.log("Request Code completed:" + result.first + "|" + result.second.getCode() + "|" + result.second.getMsg());
        presenter.dispatchResult(presenter.callbackKey, result);
    }
}
