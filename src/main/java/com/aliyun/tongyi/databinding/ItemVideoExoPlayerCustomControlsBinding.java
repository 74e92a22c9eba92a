/*
 * Binds a custom player-controls layout whose FrameLayout root also serves as the controller
 * container, and which holds a DefaultTimeBar. The inflate overloads inflate the layout resource
 * and pass it to bind. bind treats the root itself as the controller layout and needs exactly one
 * child, the time bar, throwing if that child is absent. Each method defers to the static ISurgeon
 * hook when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemVideoExoPlayerCustomControlsBinding implements ViewBinding {
    /**
     * Static hook. A method whose key support accepts returns the dispatch result instead of
     * running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    /**
     * Not a separate child: bind stores the root view here, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final FrameLayout exoControllerLayout;

    @NonNull
    public final DefaultTimeBar exoProgress;

    private ItemVideoExoPlayerCustomControlsBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout exoControllerLayout, @NonNull DefaultTimeBar exoProgress) {
        this.rootView = rootView;
        this.exoControllerLayout = exoControllerLayout;
        this.exoProgress = exoProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-332865966")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-332865966", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemVideoExoPlayerCustomControlsBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1910630628")) {
            return (ItemVideoExoPlayerCustomControlsBinding) surgeon.surgeon$dispatch("1910630628",
                    new Object[]{inflater});
        }
        // Inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoExoPlayerCustomControlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-380600891")) {
            return (ItemVideoExoPlayerCustomControlsBinding) surgeon.surgeon$dispatch("-380600891",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so that the inflater returns the layout root, which bind casts to
        // FrameLayout. A given parent still supplies layout params.
        View root = inflater.inflate(R.layout.item_video_exo_player_custom_controls, parent, false);
        // parent must be non-null when attachToParent is true, because it receives addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoExoPlayerCustomControlsBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1071813090")) {
            return (ItemVideoExoPlayerCustomControlsBinding) surgeon.surgeon$dispatch("-1071813090",
                    new Object[]{rootView});
        }
        // The root is taken as the controller layout, so the cast fails with ClassCastException if
        // the layout's root is not a FrameLayout.
        FrameLayout exoControllerLayout = (FrameLayout) rootView;

        int id = R.id.exo_progress;
        // The only child lookup. The generic result is cast to DefaultTimeBar on assignment, so a
        // view of another type under this ID throws ClassCastException.
        DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
        // With a single required child there is no labeled block; the missing-ID error is raised
        // inline.
        if (exoProgress == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The same root object fills both the private rootView and exoControllerLayout.
        return new ItemVideoExoPlayerCustomControlsBinding((FrameLayout) rootView,
                exoControllerLayout, exoProgress);
    }
}
