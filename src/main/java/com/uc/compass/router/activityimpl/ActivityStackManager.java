/*
 * A plain list used as a stack: push appends, peek reads the last entry, and remove takes an
 * activity out wherever it sits.
 */
package com.uc.compass.router.activityimpl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The compass screens open now, newest last (a pop finishes the newest). */
public class ActivityStackManager {
    private static final ActivityStackManager sManager = new ActivityStackManager();
    private final List<Activity> mStack = new ArrayList<>();

    public static ActivityStackManager getManager() {
        return sManager;
    }

    public void push(Activity activity) {
        mStack.add(activity);
    }

    public void remove(Activity activity) {
        // Removes the first equal entry at any position, not only the top.
        mStack.remove(activity);
    }

    public Activity peek() {
        // Null when no screen is open.
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }
}
