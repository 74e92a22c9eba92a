/*
 * A do-nothing subscriber that can be attached to any RxJava Observable, Single, Maybe,
 * Completable or Reactive Streams publisher. It ignores values and completion, logs errors through
 * TLogger, and requests Integer.MAX_VALUE items from a Subscription. Every callback first asks
 * InstrumentAPI.support whether surgeonFlag handles its string key, and if so passes the call to
 * surgeon$dispatch.
 */
package com.aliyun.tongyi.kit.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

public class Subscriber<T>
        implements Observer<T>, SingleObserver<T>, MaybeObserver<T>, CompletableObserver, org.reactivestreams.Subscriber<T> {

    private static transient ISurgeon surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1124990550);
    }

    /**
     * Package-private, so code outside this package gets an instance through create.
     */
    Subscriber() {
    }

    public static <T> Subscriber<? super T> create() {
        // Returns a fresh instance unless surgeonFlag handles key 1; in that case whatever
        // surgeon$dispatch returns is cast and returned instead.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return (Subscriber<? super T>) surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return new Subscriber<>();
    }

    public void onError(Throwable throwable) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[]{this, throwable});
            return;
        }
        // Errors are only logged, with tag Subscriber and message onError; nothing is rethrown.
        TLogger.errorWithThrowable("Subscriber", "onError", throwable);
    }

    public void onSubscribe(Disposable disposable) {
        // The Disposable is not kept, so this subscriber has no way to cancel the source itself.
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{this, disposable});
        }
    }

    public void onSubscribe(Subscription subscription) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{this, subscription});
            return;
        }
        // Requests Integer.MAX_VALUE items in one call, so a Flowable can emit up to that many
        // without any further request.
        subscription.request(Integer.MAX_VALUE);
    }

    public void onComplete() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
    }

    public void onNext(T value) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{this, value});
        }
    }

    public void onSuccess(T value) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{this, value});
        }
    }
}
