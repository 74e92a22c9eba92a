package com.uc.compass.page.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * The life of a compass container (an activity's app, panel or page): each state it reaches is handed
 * to its listeners (the pages it holds), in the order they were added.
 */
public class CompassLifecycle {
    public enum State {
        CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }

    /** A page or container that follows the life of the one holding it. */
    public interface Listener {
        void onCreate();

        void onResume();

        void onPause();

        void onDestroy();
    }

    private final List<Listener> mListeners = new ArrayList<>();
    private State mState;

    /** Whether containers leave their pages' destruction to the lifecycle (they do). */
    public static boolean enable() {
        return true;
    }

    public void addLifecycleListener(Listener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLifecycleListener(Listener listener) {
        mListeners.remove(listener);
    }

    public State getState() {
        return mState;
    }

    public void update(State state) {
        mState = state;
        for (Listener listener : new ArrayList<>(mListeners)) {
            switch (state) {
                case CREATE:
                    listener.onCreate();
                    break;
                case RESUME:
                    listener.onResume();
                    break;
                case PAUSE:
                    listener.onPause();
                    break;
                case DESTROY:
                    listener.onDestroy();
                    break;
                default:
                    break;
            }
        }
    }
}
