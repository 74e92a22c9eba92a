package com.alrivik.ui.base.controller;

import android.content.Intent;

import com.alrivik.ui.base.environment.Environment;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The controllers of one activity. Each registered class takes its message ids from
 * MsgDispatcher and its notification ids from NotificationCenter; it is made (and given the
 * Environment) on the first of them that reaches it, then kept, and follows the activity's life.
 */
public class ControllerRegistry {
    private final Environment mEnv;
    private final Map<Class<? extends AbstractController>, AbstractController> mCreated = new LinkedHashMap<>();
    private final List<Runnable> mUnregistrations = new ArrayList<>();

    public ControllerRegistry(Environment env) {
        mEnv = env;
    }

    public void register(final Class<? extends AbstractController> cls, int[] messageIds, int[] notificationIds) {
        MsgDispatcher.ReceiverProvider provider = () -> get(cls);
        MsgDispatcher.getInstance().register(messageIds, provider);
        INotify observer = (id, message) -> get(cls).notify(id, message);
        NotificationCenter.getInstance().registerObserverOfClass(cls, observer);
        NotificationCenter.getInstance().register(observer, notificationIds);
        mUnregistrations.add(() -> {
            MsgDispatcher.getInstance().unregister(messageIds, provider);
            NotificationCenter.getInstance().unregisterAll(observer);
        });
    }

    /** The controller of the class, made now if it was not yet. */
    public synchronized <T extends AbstractController> T get(Class<T> cls) {
        AbstractController controller = mCreated.get(cls);
        if (controller == null) {
            try {
                controller = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make controller " + cls.getName(), e);
            }
            mCreated.put(cls, controller);
            controller.onCreate(mEnv);
        }
        return cls.cast(controller);
    }

    private synchronized List<AbstractController> created() {
        return new ArrayList<>(mCreated.values());
    }

    public void onStart() {
        for (AbstractController c : created()) {
            c.onStart();
        }
    }

    public void onResume() {
        for (AbstractController c : created()) {
            c.onResume();
        }
    }

    public void onPause() {
        for (AbstractController c : created()) {
            c.onPause();
        }
    }

    public void onStop() {
        for (AbstractController c : created()) {
            c.onStop();
        }
    }

    /** The controllers end with the activity, and take no more messages or notifications. */
    public void onDestroy() {
        for (Runnable unregistration : mUnregistrations) {
            unregistration.run();
        }
        mUnregistrations.clear();
        for (AbstractController c : created()) {
            c.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbstractController c : created()) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }
}
