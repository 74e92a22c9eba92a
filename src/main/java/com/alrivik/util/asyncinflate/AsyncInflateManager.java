package com.alrivik.util.asyncinflate;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Inflates heavy layouts ahead of their use, so that a page opens faster: a queued layout is
 * inflated when the main thread is idle (over a context that the page's own replaces later) and
 * kept under its key; the page takes it from there, or inflates its layout itself when none is
 * ready. A view is handed out once.
 */
public class AsyncInflateManager {
    private static final AsyncInflateManager INSTANCE = new AsyncInflateManager();

    private final Map<String, View> mInflated = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AsyncInflateManager getInstance() {
        return INSTANCE;
    }

    /** Queues the item's layout to be inflated over the wrapper when the main thread is idle. */
    public void asyncInflate(MutableContextWrapper context, AsyncInflateItem item) {
        if (context == null || item == null || item.inflateKey == null) {
            return;
        }
        mMainHandler.post(() -> Looper.myQueue().addIdleHandler(() -> {
            if (!mInflated.containsKey(item.inflateKey)) {
                try {
                    View view = LayoutInflater.from(context).inflate(item.layoutResId, null, false);
                    mInflated.put(item.inflateKey, view);
                } catch (RuntimeException e) {
                    return false;
                }
            }
            if (item.callback != null) {
                item.callback.onInflateFinished(item.inflateKey, item.layoutResId);
            }
            return false;
        }));
    }

    /**
     * The layout's own view, added to the parent: the one inflated ahead under the key (moved to
     * the parent's context) or, when none is ready, one inflated now with the parent's layout
     * parameters.
     */
    public View getInflatedView(Context context, int layoutResId, ViewGroup parent, String inflateKey, LayoutInflater inflater) {
        View view = inflateKey == null ? null : mInflated.remove(inflateKey);
        if (view != null) {
            if (view.getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) view.getContext()).setBaseContext(context);
            }
            if (parent != null) {
                parent.addView(view);
            }
            return view;
        }
        view = inflater.inflate(layoutResId, parent, false);
        if (parent != null) {
            parent.addView(view);
        }
        return view;
    }

    /**
     * The layout's own view, not yet added to the parent (the caller adds it): the one inflated
     * ahead under the key (moved to the context) or one inflated now with the parent's layout
     * parameters.
     */
    public View inflate(Context context, int layoutResId, ViewGroup parent, String inflateKey, LayoutInflater inflater) {
        View view = inflateKey == null ? null : mInflated.remove(inflateKey);
        if (view != null) {
            if (view.getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) view.getContext()).setBaseContext(context);
            }
            return view;
        }
        return inflater.inflate(layoutResId, parent, false);
    }
}
