/*
 * Adapts a Flowable to a pair of success and failure callbacks. It requests every item at once,
 * sends each item to onSuccess and sends any error to onFailure.
 */
package com.galvivo.net;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * Subscriber of one server call: onSuccess gets the answer; an error, or a Throwable thrown by
 * onSuccess, goes to onFailure, which returns true when it has handled it.
 */
public abstract class OnHttpListener<T> implements FlowableSubscriber<T> {

    public abstract void onSuccess(T t) throws Throwable;

    public boolean onFailure(Throwable e) {
        return false;
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Throwable e) {
            // The result of onFailure is not used here, and the subscription carries on after a
            // failing onSuccess.
            onFailure(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
