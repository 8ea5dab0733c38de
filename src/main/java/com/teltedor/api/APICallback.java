package com.teltedor.api;

import rx.Subscriber;

/**
 * Subscriber of one request: onSuccess with the reply, or onFailure with the error's message;
 * onFinish follows either.
 */
public abstract class APICallback<M> extends Subscriber<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String message);

    public abstract void onFinish();

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
