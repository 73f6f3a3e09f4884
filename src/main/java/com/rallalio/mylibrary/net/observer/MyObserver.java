/*
 * Shows every failure message as a short toast, leaving subclasses to implement only onSuccess.
 */
package com.rallalio.mylibrary.net.observer;

import com.rallalio.mylibrary.util.ToastUtils;

public abstract class MyObserver<T> extends BaseObserver<T> {

    @Override
    public void onFail(String message) {
        ToastUtils.show(message);
    }
}
