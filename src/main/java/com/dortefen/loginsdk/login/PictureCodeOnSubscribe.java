/*
 * Requests an SMS verification code for an account when subscribed, sending the code type and any
 * image captcha answer, token and session, and emits the server's reply once.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.SmsResponseBean;

import rx.Observable;
import rx.Subscriber;

class PictureCodeOnSubscribe implements Observable.OnSubscribe<SmsResponseBean> {

    final String account;
    final String codeType;
    final String captcha;
    final String captchaToken;
    final String captchaSession;

    final PictureCodePresenter presenter;

    PictureCodeOnSubscribe(PictureCodePresenter presenter, String account, String codeType, String captcha, String captchaToken, String captchaSession) {
        this.presenter = presenter;
        this.account = account;
        this.codeType = codeType;
        this.captcha = captcha;
        this.captchaToken = captchaToken;
        this.captchaSession = captchaSession;
    }

    @Override
    public void call(Subscriber<? super SmsResponseBean> subscriber) {
        fetchCode(subscriber);
    }

    public void fetchCode(Subscriber<? super SmsResponseBean> subscriber) {
        try {
            // On the first request the captcha, token and session are empty strings; after a
            // captcha was shown, PictureCodePresenter fills in the typed answer and the token from
            // the 785 reply.
            SmsResponseBean bean = PassportApi.getMobileCode(
                    LoginConstants.source, this.account, this.codeType, this.captcha, this.captchaToken, this.captchaSession);
            // An unsubscribed subscriber gets nothing, not even completion.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        } catch (Throwable uncaught) {
            Logger.logThrowable("request code failed", uncaught);
            subscriber.onError(uncaught);
        }
    }
}
