/*
 * Builds a reusable Rx transformer that unwraps the server's Result envelope. An error code of 0
 * emits the items; any other code becomes a ServerException carrying the server message, which
 * RxSubscribe shows as is.
 */
package com.rensarel.smarttradetwo.utils;

import com.rensarel.smarttradetwo.utils.okhttp.Result;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Retrofit 返回的预处理：error 为 0 时取出 items，否则以服务器的 msg 抛出 ServerException；
 * 请求在 io 线程，结果回到主线程
 */
public class PreHandleHelper {

    public static <T> Observable.Transformer<Result<T>, T> handleResult() {
        return new Observable.Transformer<Result<T>, T>() {
            @Override
            public Observable<T> call(Observable<Result<T>> resultObservable) {
                // Apply with compose: subscribeOn runs the upstream request on the io scheduler,
                // and observeOn delivers items and errors on the main thread.
                return resultObservable.flatMap(new Func1<Result<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Result<T> result) {
                        if (result.getError() == 0) {
                            return Observable.just(result.getItems());
                        } else {
                            // Any nonzero code, positive or negative, counts as failure.
                            return Observable.error(new ServerException(result.getMsg()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
