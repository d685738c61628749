/*
 * Runs one passport request when subscribed, on the io thread set up by PassportCodePresenter, and
 * emits either the resulting bean followed by completion or the thrown error.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.Observable;
import rx.Subscriber;

class PassportOnSubscribe implements Observable.OnSubscribe<PassportCommonBean> {

    final String mobile;
    final String account;
    final String password;
    final String token;
    /** Set only by the extra constructor; then the request goes to thirdRegLogin. */
    String extra;

    final PassportCodePresenter presenter;

    PassportOnSubscribe(PassportCodePresenter presenter, String mobile, String account, String password, String token) {
        this.presenter = presenter;
        this.mobile = mobile;
        this.account = account;
        this.password = password;
        this.token = token;
    }

    /**
     * Delegates to the four-value constructor and then sets extra; a null extra here behaves like
     * the shorter constructor.
     */
    PassportOnSubscribe(PassportCodePresenter presenter, String mobile, String account, String extra, String password, String token) {
        this(presenter, mobile, account, password, token);
        this.extra = extra;
    }

    @Override
    public void call(Subscriber<? super PassportCommonBean> subscriber) {
        fetchPassport(subscriber);
    }

    public void fetchPassport(Subscriber<? super PassportCommonBean> subscriber) {
        try {
            PassportCommonBean bean = extra == null ? PassportApi.bindThirdLogin(mobile, account, password, token)
                    : PassportApi.thirdRegLogin(mobile, account, extra, password, token);
            // Unlike ImageTokenOnSubscribe, this checks only the subscription and not whether the
            // presenter's target is bound; dispatchResult checks the target later.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        } catch (Throwable uncaught) {
            // Any throwable, including errors from the API call, is logged and forwarded as
            // onError, which PassportCodeSubscriber turns into (false, null).
            Logger.logThrowable("request code failed", uncaught);
            subscriber.onError(uncaught);
        }
    }
}
