package com.alrivik.feature.personal.login;

import android.util.SparseArray;

import java.lang.reflect.Proxy;

/**
 * The observers of the sign-in, kept in the order they registered; getNotifier() tells each of them
 * (through LoginObserverInvocationHandler) how a sign-in ended.
 */
public class LoginObserverRegister {
    private static final SparseArray<ILoginObserver> sObservers = new SparseArray<>();
    private static int sNextKey;
    private static final ILoginObserver sNotifier = (ILoginObserver) Proxy.newProxyInstance(
            ILoginObserver.class.getClassLoader(), new Class<?>[]{ILoginObserver.class},
            new LoginObserverInvocationHandler());

    public static synchronized void register(ILoginObserver observer) {
        if (observer != null && sObservers.indexOfValue(observer) < 0) {
            sObservers.put(sNextKey++, observer);
        }
    }

    public static synchronized void unregister(ILoginObserver observer) {
        int index = sObservers.indexOfValue(observer);
        if (index >= 0) {
            sObservers.removeAt(index);
        }
    }

    /** A copy of the observers, so that one may unregister while it is told. */
    public static synchronized SparseArray<ILoginObserver> getLoginObservers() {
        return sObservers.clone();
    }

    /** Tells every registered observer what it is called with. */
    public static ILoginObserver getNotifier() {
        return sNotifier;
    }
}
