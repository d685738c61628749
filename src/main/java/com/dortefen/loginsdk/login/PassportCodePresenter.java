/*
 * Sends a third-party bind or register-and-login request through PassportOnSubscribe on an io
 * thread. The reply is mapped on the main thread to a (success, bean) pair via PassportCodeMapper
 * and handed to the callback registered under key 11. Each request's subscription is passed to
 * addSubscription. The two request methods differ only in whether extra is supplied, and that
 * choice makes PassportOnSubscribe pick the register call.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.base.ResultCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PassportCodePresenter extends BaseLoginPresenter {

    /**
     * Key under which setPassportCallback registers and the subscribers dispatch; it differs from
     * the base successKey of 10.
     */
    final int passportKey = 11;

    private String account;
    private String mobile;
    private String extra;
    private String password;
    private String token;

    public PassportCodePresenter() {
    }

    public void setPassportCallback(ResultCallback<Pair<Boolean, PassportCommonBean>> callback) {
        registerCallback(passportKey, callback);
    }

    /**
     * Stores the arguments, then subscribes a PassportCodeSubscriber, whose onNext or onError
     * dispatches under key 11.
     */
    public void requestPassportCode(String account, String mobile, String password, String source) {
        this.account = account;
        this.mobile = mobile;
        this.password = password;
        this.token = source;
        Observable<Pair<Boolean, PassportCommonBean>> observable = createPassportObservable(account, mobile, password, source);
        Subscription subscription = observable.subscribe(new PassportCodeSubscriber(this));
        addSubscription(subscription);
    }

    public void requestPassportCodeWithExtra(String account, String mobile, String extra, String password, String source) {
        this.account = account;
        this.mobile = mobile;
        this.extra = extra;
        this.password = password;
        this.token = source;
        Observable<Pair<Boolean, PassportCommonBean>> observable = createPassportObservableWithExtra(account, mobile, extra, password, source);
        // Results of this variant go through PassportCodeExtraSubscriber, still under key 11.
        Subscription subscription = observable.subscribe(new PassportCodeExtraSubscriber(this));
        addSubscription(subscription);
    }

    private Observable<Pair<Boolean, PassportCommonBean>> createPassportObservable(String account, String phone, String code, String source) {
        Observable<PassportCommonBean> observable = Observable.create(
                new PassportOnSubscribe(this, account, phone, code, source));
        // map comes after observeOn, so toPassportResult runs on the main thread, not on the io
        // thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new PassportCodeMapper(this));
    }

    private Observable<Pair<Boolean, PassportCommonBean>> createPassportObservableWithExtra(String account, String phone, String extra, String code, String source) {
        Observable<PassportCommonBean> observable = Observable.create(
                new PassportOnSubscribe(this, account, phone, extra, code, source));
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new PassportCodeMapper(this));
    }

    /**
     * Only code 0 counts as success: a bean with code 0 gives (true, bean), and any other code,
     * such as 1 or -1, gives (false, bean). cmdBean must be non-null because getCode is called on
     * it.
     */
    Pair<Boolean, PassportCommonBean> toPassportResult(PassportCommonBean cmdBean) {
        if (cmdBean.getCode() == 0) {
            return makePassportPair(true, cmdBean);
        }
        return makePassportPair(false, cmdBean);
    }

    @Override
    public void release() {
        super.release();
    }

    private Pair<Boolean, PassportCommonBean> makePassportPair(boolean result, PassportCommonBean bean) {
        return new Pair<>(result, bean);
    }

}
