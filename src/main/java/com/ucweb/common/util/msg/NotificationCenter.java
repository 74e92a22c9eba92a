package com.ucweb.common.util.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ucweb.common.util.weaknotification.WeakNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands each notification to every observer registered for its id, in the order they were
 * registered. The post forms queue it on the main thread; the send and dispatch forms hand it over
 * at once when called on the main thread (queued from any other). An observer can also be named
 * by its class (registerNotifications), once the class has been given its observer
 * (registerObserverOfClass). Every notification also goes to WeakNotificationManager's listeners.
 */
public class NotificationCenter {

    private static final NotificationCenter INSTANCE = new NotificationCenter();

    private final Map<Integer, Set<INotify>> mObservers = new HashMap<>();
    private final Map<Class<?>, INotify> mClassObservers = new HashMap<>();
    private Handler mHandler;

    public static NotificationCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(INotify observer, int id) {
        Set<INotify> set = mObservers.get(id);
        if (set == null) {
            set = new LinkedHashSet<>();
            mObservers.put(id, set);
        }
        set.add(observer);
    }

    public synchronized void register(INotify observer, int[] ids) {
        for (int id : ids) {
            register(observer, id);
        }
    }

    public synchronized void unregister(INotify observer, int id) {
        Set<INotify> set = mObservers.get(id);
        if (set != null) {
            set.remove(observer);
        }
    }

    /** Takes the observer off every id, and off the class it stands for. */
    public synchronized void unregisterAll(INotify observer) {
        for (Set<INotify> set : mObservers.values()) {
            set.remove(observer);
        }
        mClassObservers.values().remove(observer);
    }

    /** The observer that stands for the class, when a registration names the class. */
    public synchronized void registerObserverOfClass(Class<?> cls, INotify observer) {
        mClassObservers.put(cls, observer);
    }

    /** Registers the observer of the class for each id; a class with no observer is ignored. */
    public synchronized void registerNotifications(int[] ids, Class<?> cls) {
        INotify observer = mClassObservers.get(cls);
        if (observer != null) {
            register(observer, ids);
        }
    }

    private synchronized List<INotify> observersOf(int id) {
        Set<INotify> set = mObservers.get(id);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    private synchronized Handler handler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    deliver(msg);
                }
            };
        }
        return mHandler;
    }

    private void deliver(Message msg) {
        for (INotify observer : observersOf(msg.what)) {
            observer.notify(msg.what, msg);
        }
        WeakNotificationManager.getInstance().notify(msg.what, msg.obj);
    }

    private void post(Message msg) {
        Message queued = Message.obtain(handler());
        queued.copyFrom(msg);
        handler().sendMessage(queued);
    }

    private void send(Message msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(msg);
        } else {
            post(msg);
        }
    }

    private static Message obtain(int id, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = id;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    // Queued on the main thread.

    public void post(int id) {
        post(obtain(id, 0, 0, null));
    }

    public void post(int id, Object obj) {
        post(obtain(id, 0, 0, obj));
    }

    public void postNotification(int id) {
        post(id);
    }

    public void postNotification(int id, Object obj) {
        post(id, obj);
    }

    public void postNotificationWithArg(int id, int arg1) {
        post(obtain(id, arg1, 0, null));
    }

    public void postNotificationWithObject(int id, Object obj) {
        post(id, obj);
    }

    public void postWithArg(int id, int arg1) {
        postNotificationWithArg(id, arg1);
    }

    public void postWithArgs(int id, int arg1, int arg2, Object obj) {
        post(obtain(id, arg1, arg2, obj));
    }

    /** With sync, handed over at once on the main thread, as the send forms are. */
    public void postWithOption(int id, int arg1, int arg2, Object obj, boolean sync) {
        Message msg = obtain(id, arg1, arg2, obj);
        if (sync) {
            send(msg);
        } else {
            post(msg);
        }
    }

    public void postWithData(int id, Object obj) {
        post(id, obj);
    }

    public void postEvent(int id) {
        post(id);
    }

    public void postEventWithData(int id, Object obj) {
        post(id, obj);
    }

    // Handed over at once on the main thread.

    public void sendNotification(int id) {
        send(obtain(id, 0, 0, null));
    }

    public void sendNotification(int id, Object obj) {
        send(obtain(id, 0, 0, obj));
    }

    public void sendNotificationWithArg(int id, int arg1) {
        send(obtain(id, arg1, 0, null));
    }

    public void sendNotificationWithData(int id, Object obj) {
        sendNotification(id, obj);
    }

    public void sendNotificationWithFlag(int id, boolean flag) {
        sendNotification(id, flag);
    }

    public void sendMessage(int id) {
        sendNotification(id);
    }

    public void sendMessageWithData(int id, Object obj) {
        sendNotification(id, obj);
    }

    public void dispatchNotification(int id, Object obj) {
        sendNotification(id, obj);
    }
}
