package com.alrivik.ui.base.presenter;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter of one window on the window stack, whose lifecycle follows that window: created with
 * the presenter, resumed while the window shows, stopped while it is covered or in the background,
 * destroyed once the window has left the stack (its listeners are told then). Observers of its view
 * model bind to getLifecycleOwner().
 */
public abstract class BaseLifeCycleWindowPresenter implements WindowCallBacks, LifecycleOwner {
    private final AbsWindowManager mWindowManager;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private final List<IPelteZaListener> mListeners = new ArrayList<>();

    protected BaseLifeCycleWindowPresenter(@NonNull AbsWindowManager windowManager) {
        mWindowManager = windowManager;
        mLifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    public AbsWindowManager getWindowManager() {
        return mWindowManager;
    }

    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void registerPelteZaListener(IPelteZaListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterPelteZaListener(IPelteZaListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte state) {
        if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        if (state == AbsWindow.STATE_SHOW || state == AbsWindow.STATE_FOREGROUND) {
            mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
        } else if (state == AbsWindow.STATE_HIDE || state == AbsWindow.STATE_BACKGROUND) {
            mLifecycle.setCurrentState(Lifecycle.State.CREATED);
        } else if (state == AbsWindow.STATE_DETACH && mWindowManager.getWindowIndex(window) < 0) {
            mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            for (IPelteZaListener listener : new ArrayList<>(mListeners)) {
                listener.onWindowDestroy();
            }
            mListeners.clear();
        }
    }

    /** The back key leaves the window through onWindowExitEvent. */
    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onWindowExitEvent(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onWindowExitEvent(boolean immediately) {
    }

    @Override
    public View onGetViewBehind(View viewDefault) {
        return viewDefault;
    }
}
