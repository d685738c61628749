package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.SmsResponseBean;

import rx.Observable;
import rx.Subscriber;

/**
 * Performs the SMS code request on subscription and emits the response once.
 */
class PictureCodeOnSubscribe implements Observable.OnSubscribe<SmsResponseBean> {

    final String account;
    final String password;
    final String captcha;
    final String extraOne;
    final String extraTwo;

    final PictureCodePresenter presenter;

    /**
     * Filled positionally from createCodeObservable: password gets the area, captcha the picture
     * code, extraOne the captcha token and extraTwo the session.
     */
    PictureCodeOnSubscribe(PictureCodePresenter presenter, String account, String password, String captcha, String extraOne, String extraTwo) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
        this.captcha = captcha;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
    }

    @Override
    public void call(Subscriber<? super SmsResponseBean> subscriber) {
        fetchCode(subscriber);
    }

    public void fetchCode(Subscriber<? super SmsResponseBean> subscriber) {
        String source = LoginConstants.source;
        try {
            SmsResponseBean bean = PassportApi.getMobileCode(
                    source, this.account, this.password, this.captcha, this.extraOne, this.extraTwo);
            // The target is not checked here; dispatchResult drops the result later if none is
            // bound.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        } catch (Throwable uncaught) {
            Logger.logThrowable("request code failed", uncaught);
            // Failures reach onError even after unsubscription.
            subscriber.onError(uncaught);
        }
    }
}
