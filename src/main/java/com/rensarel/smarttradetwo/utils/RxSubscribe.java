/*
 * Adapts an Rx Subscriber: items go straight to _onNext, and any error becomes a single display
 * string for _onError; onCompleted is left for subclasses to implement.
 */
package com.rensarel.smarttradetwo.utils;

import rx.Subscriber;

/**
 * Rx 订阅者：把结果交给 _onNext，把错误转成要显示的文字交给 _onError
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServerException) {
            // 服务器返回的错误信息原样显示
            _onError(e.getMessage());
        } else {
            // Every error that is not a ServerException gets this same generic message.
            _onError("网络连接失败，请稍后重试");
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String msg);
}
