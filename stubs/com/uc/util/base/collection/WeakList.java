// Stand-in for the UC utility SDK's WeakList (com.uc.util.base.collection): a list that holds its
// elements weakly, so a listener kept in it does not outlive its owner.
package com.uc.util.base.collection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeakList<T> {
    private final List<WeakReference<T>> mItems = new ArrayList<>();

    public synchronized void add(T item) {
        if (item != null) {
            mItems.add(new WeakReference<>(item));
        }
    }

    public synchronized boolean remove(T item) {
        for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext(); ) {
            T value = it.next().get();
            if (value == null || value == item) {
                it.remove();
                if (value != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized boolean contains(T item) {
        for (WeakReference<T> ref : mItems) {
            if (ref.get() == item) {
                return true;
            }
        }
        return false;
    }

    /** The elements still alive, in the order they were added. */
    public synchronized Object[] toArray() {
        List<Object> alive = new ArrayList<>();
        for (WeakReference<T> ref : mItems) {
            T value = ref.get();
            if (value != null) {
                alive.add(value);
            }
        }
        return alive.toArray();
    }
}
