/*
 * Provides an app-wide event bus. send wraps a code and payload in Events and pushes it into one
 * shared PublishSubject. with(activity) builds a subscription that keeps only events with a
 * matching code and ends with the activity's lifecycle. A PublishSubject does not replay, so a
 * subscriber sees only events sent after create(). Builder setters may come in any order, but
 * create() comes last.
 */
package com.rensarel.smarttradetwo.utils;

import com.rensarel.smarttradetwo.base.BaseActivity;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 界面之间的事件总线：send 发出事件，with(界面) 订阅某个事件码，到界面的结束事件为止
 */
public class RxBus {
    /**
     * volatile lets double-checked locking publish a fully built instance to other threads.
     */
    private static volatile RxBus instance;
    private final Subject<Events<?>, Events<?>> bus;

    private RxBus() {
        // Wrapping in SerializedSubject lets send be called from several threads without
        // overlapping onNext calls.
        bus = new SerializedSubject<>(PublishSubject.<Events<?>>create());
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发出事件
     *
     * @param code    事件码，见 EventCode
     * @param content 事件内容
     */
    public void send(int code, Object content) {
        Events<Object> event = new Events<>();
        event.code = code;
        event.content = content;
        bus.onNext(event);
    }

    public Observable<Events<?>> toObservable() {
        return bus;
    }

    public static SubscriberBuilder with(BaseActivity activity) {
        return new SubscriberBuilder(activity);
    }

    public static class SubscriberBuilder {
        private BaseActivity activity;
        /**
         * Defaults to 0 when setEvent is never called, so then only code-0 events pass.
         */
        private int event;
        private ActivityEvent endEvent;
        private Action1<? super Events<?>> onNext;
        private Action1<Throwable> onError;

        SubscriberBuilder(BaseActivity activity) {
            this.activity = activity;
        }

        public SubscriberBuilder setEvent(int event) {
            this.event = event;
            return this;
        }

        public SubscriberBuilder setEndEvent(ActivityEvent endEvent) {
            this.endEvent = endEvent;
            return this;
        }

        public SubscriberBuilder onNext(Action1<? super Events<?>> action) {
            this.onNext = action;
            return this;
        }

        public SubscriberBuilder onError(Action1<Throwable> action) {
            this.onError = action;
            return this;
        }

        public Subscription create() {
            // Without an end event, it composes the activity's bindToLifecycle transformer;
            // otherwise it composes bindUntilEvent(endEvent).
            Observable<Events<?>> observable = getInstance().toObservable()
                    .filter(new Func1<Events<?>, Boolean>() {
                        @Override
                        public Boolean call(Events<?> events) {
                            return events.code == event;
                        }
                    })
                    .compose(endEvent == null ? activity.<Events<?>>bindToLifecycle()
                            : activity.<Events<?>>bindUntilEvent(endEvent));
            // onNext must be set before create(). Without onError, an error reaching this
            // subscriber raises OnErrorNotImplementedException.
            if (onError == null) {
                return observable.subscribe(onNext);
            }
            return observable.subscribe(onNext, onError);
        }
    }
}
