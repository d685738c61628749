/*
 * Performs the blocking captcha image request for one image token when subscribed, on the thread
 * chosen by the caller's subscribeOn, and emits at most one bean.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;

import rx.Observable;
import rx.Subscriber;

class ImageTokenOnSubscribe implements Observable.OnSubscribe<LoginAuthenticationBean> {

    final BaseLoginPresenter presenter;
    final String imageToken;

    ImageTokenOnSubscribe(BaseLoginPresenter presenter, String imageToken) {
        this.presenter = presenter;
        this.imageToken = imageToken;
    }

    @Override
    public void call(Subscriber<? super LoginAuthenticationBean> subscriber) {
        fetchImage(subscriber);
    }

    public void fetchImage(Subscriber<? super LoginAuthenticationBean> subscriber) {
        try {
            LoginAuthenticationBean bean = PassportApi.getImageAuthentication(LoginConstants.source, this.imageToken);
            // If the subscriber has left or the presenter's target was unbound, the result is
            // dropped and neither onNext nor onCompleted is sent; failures still reach onError.
            if (!subscriber.isUnsubscribed() && presenter.isTargetBound()) {
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        } catch (Throwable uncaught) {
            Logger.logThrowable("fetch code image failed", uncaught);
            subscriber.onError(uncaught);
        }
    }
}
