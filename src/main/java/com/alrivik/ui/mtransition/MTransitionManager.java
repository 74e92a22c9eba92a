package com.alrivik.ui.mtransition;

import java.util.HashMap;
import java.util.Map;

/** The app's transitions by name: creating one under a name already taken hands back that one. */
public class MTransitionManager {
    private static final MTransitionManager sInstance = new MTransitionManager();
    private final Map<String, MTransition> mTransitions = new HashMap<>();

    public static MTransitionManager getInstance() {
        return sInstance;
    }

    public synchronized MTransition createTransition(String name) {
        MTransition transition = mTransitions.get(name);
        if (transition == null) {
            transition = new MTransition(name);
            mTransitions.put(name, transition);
        }
        return transition;
    }

    public synchronized MTransition getTransition(String name) {
        return mTransitions.get(name);
    }
}
