package com.dortefen.loginsdk.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the presenter's running requests so release() can cancel them.
 */
public class BasePresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Called after a target is bound; subclasses may override.
     */
    protected void onTargetBound() {
    }

    /**
     * Unsubscribes every running request. The presenter stays usable for new requests.
     */
    public void release() {
        subscriptions.clear();
    }
}
