/*
 * Serves as a proxy's invocation handler: each call on the proxy is replayed with the same method
 * and arguments on every observer from LoginObserverRegister, in SparseArray index order, and null
 * is returned.
 */
package com.alrivik.feature.personal.login;

import android.util.SparseArray;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LoginObserverInvocationHandler implements InvocationHandler {
    LoginObserverInvocationHandler() {}

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        SparseArray<ILoginObserver> loginObserverList = LoginObserverRegister.getLoginObservers();
        // With no observers registered, the call is a no-op.
        if (loginObserverList == null || loginObserverList.size() == 0) {
            return null;
        }
        for (int i = 0; i < loginObserverList.size(); i++) {
            // An exception from one observer comes back wrapped by reflection and ends the loop,
            // so later observers are not called.
            method.invoke(loginObserverList.valueAt(i), args);
        }
        return null;
    }
}
