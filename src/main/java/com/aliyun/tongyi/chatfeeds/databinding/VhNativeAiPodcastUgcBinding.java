/*
 * Binds the vh_native_ai_podcast_ugc layout, whose LinearLayout root has exactly one required
 * child, an EpoxyRecyclerView. Inflating builds the tree and hands its root to bind, which looks
 * up that child and wraps both views. Each method first checks InstrumentAPI for its string key
 * and, when the static surgeon supports it, returns the result of surgeon$dispatch instead of
 * running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeAiPodcastUgcBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EpoxyRecyclerView recyclerView;

    /**
     * Private; only bind creates instances, after confirming the child view exists.
     */
    private VhNativeAiPodcastUgcBinding(@NonNull LinearLayout rootView,
            @NonNull EpoxyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When this key is supported, the dispatcher decides the root; otherwise the stored
        // rootView is returned.
        if (InstrumentAPI.support(surgeon, "-1002621685")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1002621685", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeAiPodcastUgcBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "842720843")) {
            return (VhNativeAiPodcastUgcBinding) surgeon.surgeon$dispatch("842720843",
                    new Object[]{inflater});
        }
        // Delegates with a null parent and false, so the caller gets an unattached root without
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeAiPodcastUgcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1622060710")) {
            return (VhNativeAiPodcastUgcBinding) surgeon.surgeon$dispatch("1622060710",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot stays false so the returned view is the layout root, which bind needs;
        // attaching happens separately below.
        View root = inflater.inflate(R.layout.vh_native_ai_podcast_ugc, parent, false);
        // A true flag with a null parent fails at addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeAiPodcastUgcBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1238405887")) {
            return (VhNativeAiPodcastUgcBinding) surgeon.surgeon$dispatch("1238405887",
                    new Object[]{rootView});
        }
        int id;
        // With only one lookup, the labeled block exits early just when recycler_view is absent,
        // and id then names it for the error.
        missingId: {
            id = R.id.recycler_view;
            EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other type throws
            // ClassCastException.
            return new VhNativeAiPodcastUgcBinding((LinearLayout) rootView, recyclerView);
        }
        // Runs only on a missed lookup; the resource name of id becomes part of the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
