/*
 * Keeps one spinner layer per container. The layer is built on the first show and reused after
 * that. Hide only makes it GONE, while detach takes it out of both the map and the container, so a
 * later show builds a fresh one.
 */
package com.alrivik.feature.webwindow.quarkloading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.WeakHashMap;

/**
 * The loading layer over a search window's page while its result page loads (a spinner in the
 * window's layer container): shown, hidden, and taken away with its window.
 */
public class WebLoadingLayerManager {
    private static final WebLoadingLayerManager INSTANCE = new WebLoadingLayerManager();
    /**
     * Keyed by container. Each value is the frame this class added to that container.
     */
    private final WeakHashMap<ViewGroup, View> mLayers = new WeakHashMap<>();

    public static WebLoadingLayerManager getInstance() {
        return INSTANCE;
    }

    public void show(ViewGroup container) {
        if (container == null) {
            return;
        }
        View layer = mLayers.get(container);
        // Reusing the stored layer keeps a second show from stacking another spinner on the same
        // container.
        if (layer == null) {
            FrameLayout frame = new FrameLayout(container.getContext());
            ProgressBar spinner = new ProgressBar(container.getContext());
            frame.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Added as the container's last child and sized to fill it, with the spinner centred
            // inside.
            container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mLayers.put(container, frame);
            layer = frame;
        }
        layer.setVisibility(View.VISIBLE);
    }

    public void hide(ViewGroup container) {
        // A null container, or one never shown, is left alone.
        View layer = container == null ? null : mLayers.get(container);
        if (layer != null) {
            layer.setVisibility(View.GONE);
        }
    }

    public void detach(ViewGroup container) {
        // Removing the entry first means a later show on this container creates a new layer
        // instead of reusing the removed one.
        View layer = container == null ? null : mLayers.remove(container);
        if (layer != null) {
            container.removeView(layer);
        }
    }
}
