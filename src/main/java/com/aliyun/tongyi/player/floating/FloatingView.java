package com.aliyun.tongyi.player.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps the one floating player view and moves it onto the page it is attached to: it sits in the
 * page's content frame, at the bottom end, from add() until remove().
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private FloatingMagnetView magnetView;
    private WeakReference<FrameLayout> container;
    private int iconRes;
    private MagnetViewListener listener;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView add() {
        if (magnetView == null) {
            FrameLayout parent = getContainer();
            if (parent == null) {
                return this;
            }
            magnetView = new FloatingMagnetView(parent.getContext().getApplicationContext());
            if (iconRes != 0) {
                magnetView.setIconImage(iconRes);
            }
            magnetView.setMagnetViewListener(listener);
            addTo(parent);
        }
        return this;
    }

    public FloatingView remove() {
        if (magnetView != null) {
            ViewGroup parent = (ViewGroup) magnetView.getParent();
            if (parent != null) {
                parent.removeView(magnetView);
            }
            magnetView = null;
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) content;
            if (magnetView != null && magnetView.getParent() != frame) {
                if (magnetView.getParent() != null) {
                    ((ViewGroup) magnetView.getParent()).removeView(magnetView);
                }
                addTo(frame);
            }
            container = new WeakReference<>(frame);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (magnetView != null && content != null && magnetView.getParent() == content) {
            ((ViewGroup) content).removeView(magnetView);
        }
        if (getContainer() == content) {
            container = null;
        }
        return this;
    }

    public FloatingView icon(int resId) {
        iconRes = resId;
        if (magnetView != null) {
            magnetView.setIconImage(resId);
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        listener = magnetViewListener;
        if (magnetView != null) {
            magnetView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return magnetView;
    }

    private FrameLayout getContainer() {
        return container == null ? null : container.get();
    }

    private void addTo(FrameLayout parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.bottomMargin = (int) (120 * parent.getResources().getDisplayMetrics().density);
        parent.addView(magnetView, params);
    }
}
