/*
 * A lazily made singleton registers itself with the notification center in its constructor, so the
 * first getInstance call starts its following of the home page. Each notify maps the message to a
 * page index, and onPageChange stores it and calls every live listener with the previous and
 * current page, outside the list's lock. Cleared listener references are pruned whenever a pass
 * finds them.
 */
package com.alrivik.newfeature;

import android.os.Message;

import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The page that the statistics count the user as on: 0 while the home page is shown, -1 elsewhere.
 * It follows the home page's visibility notification (arg1 0: shown) and tells its listeners each
 * change as (previous page, current page). Listeners are held weakly.
 */
public final class UTPageChangeManager implements INotify {
    public static final int PAGE_HOME = 0;
    public static final int PAGE_OTHER = -1;

    /** Told of each change of the current page. */
    public interface IPageChangeListener {
        void onPageChange(int previousPage, int currentPage);
    }

    /**
     * The field is volatile so that double-checked locking publishes a fully built instance; the
     * second null check inside the lock stops two threads from each making an instance and
     * registering twice.
     */
    private static volatile UTPageChangeManager sInstance;

    private final List<WeakReference<IPageChangeListener>> mListeners = new ArrayList<>();
    /**
     * Starts as PAGE_OTHER, so the first notification that the home page is shown reports the pair
     * (-1, 0).
     */
    private int mCurrentIndex = PAGE_OTHER;

    private UTPageChangeManager() {
        NotificationCenter.getInstance().register(this, NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED);
    }

    public static UTPageChangeManager getInstance() {
        if (sInstance == null) {
            synchronized (UTPageChangeManager.class) {
                if (sInstance == null) {
                    sInstance = new UTPageChangeManager();
                }
            }
        }
        return sInstance;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void addPageChangeListener(IPageChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are found by identity of the referents, so the same listener added twice is
        // held once.
        synchronized (mListeners) {
            for (WeakReference<IPageChangeListener> ref : mListeners) {
                if (ref.get() == listener) {
                    return;
                }
            }
            mListeners.add(new WeakReference<>(listener));
        }
    }

    public void removePageChangeListener(IPageChangeListener listener) {
        synchronized (mListeners) {
            Iterator<WeakReference<IPageChangeListener>> it = mListeners.iterator();
            while (it.hasNext()) {
                IPageChangeListener l = it.next().get();
                // Cleared references are dropped in the same pass as the listener asked for.
                if (l == null || l == listener) {
                    it.remove();
                }
            }
        }
    }

    /** Makes the given page the current one and tells the listeners, when it changes. */
    public void onPageChange(int index) {
        int previous = mCurrentIndex;
        // An unchanged index returns early, so repeated notifications with the same visibility
        // tell no one.
        if (previous == index) {
            return;
        }
        mCurrentIndex = index;
        // Listeners run on a snapshot taken under the lock, so they can add or remove listeners
        // from their callbacks without a ConcurrentModificationException and without holding the
        // lock while they run.
        List<IPageChangeListener> listeners = new ArrayList<>();
        synchronized (mListeners) {
            Iterator<WeakReference<IPageChangeListener>> it = mListeners.iterator();
            while (it.hasNext()) {
                IPageChangeListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    listeners.add(l);
                }
            }
        }
        for (IPageChangeListener l : listeners) {
            l.onPageChange(previous, index);
        }
    }

    @Override
    public void notify(int id, Message msg) {
        if (id == NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED && msg != null) {
            // For example, arg1 of 0 gives PAGE_HOME (0), and any other value, say 1, gives
            // PAGE_OTHER (-1).
            onPageChange(msg.arg1 == 0 ? PAGE_HOME : PAGE_OTHER);
        }
    }
}
