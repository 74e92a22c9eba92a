package com.alrivik.feature.study.edit.tool.listener;

import android.os.Message;

import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in listeners of the features that wait on one: the account's notifications (signed in,
 * sign-in or binding cancelled, phone bound) are handed to each listener registered then.
 */
public class ListenerManager implements INotify {
    private static final ListenerManager INSTANCE = new ListenerManager();

    private final List<ILoginListener> mListeners = new ArrayList<>();

    private ListenerManager() {
        NotificationCenter.getInstance().register(this, new int[]{NotificationDef.ACCOUNT_LOGIN_SUCCESS,
                NotificationDef.ACCOUNT_BIND_LOGIN_CANCEL, NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND});
    }

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ILoginListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(ILoginListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void notify(int id, Message message) {
        List<ILoginListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (ILoginListener listener : listeners) {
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
