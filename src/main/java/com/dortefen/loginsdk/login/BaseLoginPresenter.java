/*
 * Shared base for the login presenters: it keeps a weak handle to the hosting activity, a bound
 * target object and a table of result callbacks keyed by int. Subclasses start work, and their
 * listeners or subscribers hand each outcome to dispatchResult, which delivers it only while a
 * target is bound. requestAuthentication fetches a captcha image on an io thread and delivers it
 * on the main thread.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.SparseArray;

import com.dortefen.loginsdk.base.BasePresenter;
import com.dortefen.loginsdk.base.ResultCallback;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.PassportCommonBean;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseLoginPresenter extends BasePresenter {

    /**
     * Weak, so holding the presenter does not keep a finished activity alive; getActivity returns
     * null once the activity is collected or before setActivity runs.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Acts as a delivery gate: dispatchResult and ImageTokenOnSubscribe go ahead only while this
     * is non-null.
     */
    private Object target;
    private SparseArray<ResultCallback> callbacks;

    /**
     * Both keys equal 10, so success and failure outcomes reach the one callback set through
     * setLoginCallback, which tells them apart by the pair's Boolean.
     */
    protected final int successKey = 10;
    protected final int failureKey = 10;

    protected Pair<Boolean, PassportCommonBean> makePair(boolean result, PassportCommonBean bean) {
        return new Pair<>(result, bean);
    }

    public void setLoginCallback(ResultCallback<Pair<Boolean, PassportCommonBean>> callback) {
        registerCallback(successKey, callback);
    }

    public void bindTarget(Object target) {
        this.target = target;
        onTargetBound();
    }

    public void unbindTarget() {
        this.target = null;
        release();
    }

    public boolean isTargetBound() {
        return this.target != null;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    @Nullable
    protected Activity getActivity() {
        return isActivityAlive() ? activityRef.get() : null;
    }

    protected Object getTarget() {
        return this.target;
    }

    /**
     * The table is created on first use, and a second registration under the same key replaces the
     * earlier callback.
     */
    public void registerCallback(int key, ResultCallback<?> callback) {
        if (callbacks == null) {
            callbacks = new SparseArray<>();
        }
        callbacks.put(key, callback);
    }

    /**
     * Example: with a bound target and a callback under 10, dispatchResult(10, pair) calls it
     * once; with no target, or no callback under the key, nothing happens. A throw from the
     * callback is logged and not rethrown.
     */
    public <T> void dispatchResult(int key, T result) {
        if (!isTargetBound()) {
            Logger.log("skip call action as target is invalid");
            return;
        }
        if (callbacks != null && callbacks.size() > 0) {
            ResultCallback action = callbacks.get(key);
            if (action != null) {
                try {
                    action.onResult(result);
                } catch (Throwable uncaught) {
                    Logger.log("failed to call action:key=" + key + ", data=" + result);
                }
            }
        }
    }

    protected void requestAuthentication(String imageToken, Subscriber<LoginAuthenticationBean> subscriber) {
        Observable<LoginAuthenticationBean> fetcher = createAuthObservable(imageToken);
        Subscription subscription = fetcher.subscribe(subscriber);
        addSubscription(subscription);
    }

    private Observable<LoginAuthenticationBean> createAuthObservable(String imageToken) {
        Observable<LoginAuthenticationBean> observable = Observable.create(new ImageTokenOnSubscribe(this, imageToken));
        // The fetch runs on an io thread and the subscriber is called on the main thread, so it
        // may touch views.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
