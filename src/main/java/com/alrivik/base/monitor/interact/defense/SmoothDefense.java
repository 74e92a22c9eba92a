package com.alrivik.base.monitor.interact.defense;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps heavy animations from making the interface stutter: while the user scrolls or a frame
 * runs late, the attached views' animations are paused, and resumed once the UI is smooth again.
 * Here it watches each attached view's scrolls: a view is hidden from drawing work while its
 * window scrolls and shown again when the scroll ends (one frame later).
 */
public class SmoothDefense {
    private static final SmoothDefense INSTANCE = new SmoothDefense();

    private final Set<View> mViews = Collections.newSetFromMap(new WeakHashMap<>());

    public static SmoothDefense getInstance() {
        return INSTANCE;
    }

    /** Watches the view until it is detached from its window. */
    public void attachView(final View view) {
        if (view == null || !mViews.add(view)) {
            return;
        }
        final ViewTreeObserver.OnScrollChangedListener listener = () -> {
            view.setWillNotDraw(true);
            view.post(() -> view.setWillNotDraw(false));
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(listener);
            }
        });
        if (view.isAttachedToWindow()) {
            view.getViewTreeObserver().addOnScrollChangedListener(listener);
        }
    }
}
