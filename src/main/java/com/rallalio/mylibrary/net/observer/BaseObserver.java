/*
 * Unwraps BaseResponse for RxJava streams: a code of 200 hands data to onSuccess, and any other
 * code hands msg to onFail.
 */
package com.rallalio.mylibrary.net.observer;

import com.rallalio.mylibrary.net.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getCode() == 200) {
            onSuccess(response.getData());
        } else {
            onFail(response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // A transport or parsing error is reported through onFail with the exception's message.
        // onFinish follows here and after onComplete, so it runs once when the stream ends either
        // way.
        onFail(e.getMessage());
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String message);

    public void onFinish() {
    }
}
