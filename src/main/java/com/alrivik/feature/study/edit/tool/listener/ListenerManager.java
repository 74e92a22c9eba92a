/*
 * Relays the account's sign-in outcomes to feature listeners held by one shared instance. Its
 * constructor subscribes once to three account notifications and to the sign-in observers' cancel.
 * Each event is replayed over a copy of the listener list, so a listener may add or remove
 * listeners from its own callback without disturbing the loop. The list is guarded by this
 * object's lock, but the callbacks run outside it.
 */
package com.alrivik.feature.study.edit.tool.listener;

import android.os.Message;

import com.alrivik.feature.personal.login.ILoginObserver;
import com.alrivik.feature.personal.login.LoginObserverRegister;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in listeners of the features that wait on one: the account's notifications (signed in,
 * sign-in or binding cancelled, phone bound) are handed to each listener registered then, and so is
 * the sign-in window closed with no account (its observers' cancel, LoginObserverRegister).
 */
public class ListenerManager implements INotify {
    /**
     * Built when the class is first used, so the subscriptions in the constructor are made once,
     * at that moment.
     */
    private static final ListenerManager INSTANCE = new ListenerManager();

    private final List<ILoginListener> mListeners = new ArrayList<>();

    private ListenerManager() {
        NotificationCenter.getInstance().register(this, new int[]{NotificationDef.ACCOUNT_LOGIN_SUCCESS,
                NotificationDef.ACCOUNT_BIND_LOGIN_CANCEL, NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND});
        // The observer's other callbacks are left empty; only its cancel is relayed.
        LoginObserverRegister.register(new ILoginObserver() {
            @Override
            public void onSuccess(String guestToken, boolean isFirstLogin) {
            }

            @Override
            public void onFailure(String desc) {
            }

            @Override
            public void onCancel() {
                // A closed sign-in window reaches listeners as onLoginCancel, the same call that
                // ACCOUNT_BIND_LOGIN_CANCEL produces below.
                for (ILoginListener listener : snapshot()) {
                    listener.onLoginCancel();
                }
            }

            @Override
            public void onBindMobileSuccess() {
            }

            @Override
            public void onBindMobileFailure() {
            }

            @Override
            public void onBindMobileCancel() {
            }
        });
    }

    private synchronized List<ILoginListener> snapshot() {
        return new ArrayList<>(mListeners);
    }

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ILoginListener listener) {
        // Null and duplicate listeners are dropped, so a listener hears each event once however
        // often it is added.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(ILoginListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void notify(int id, Message message) {
        for (ILoginListener listener : snapshot()) {
            // Other notification ids reach no listener, and this class never calls onAuthSuccess
            // or onAuthCancel.
            if (id == NotificationDef.ACCOUNT_LOGIN_SUCCESS) {
                listener.onLogin();
            } else if (id == NotificationDef.ACCOUNT_BIND_LOGIN_CANCEL) {
                listener.onLoginCancel();
            } else if (id == NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND) {
                listener.onBindingSuccess();
            }
        }
    }
}
