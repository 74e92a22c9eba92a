/*
 * Binds the two required children of the vh_native_ai_podcast layout, a LinearLayout and an
 * EpoxyRecyclerView, under a LinearLayout root. The inflate overloads build the tree and pass its
 * root to bind, which finds each child by ID and stores it. Each method first asks InstrumentAPI
 * whether the static surgeon handles its string key, and if so returns the result of
 * surgeon$dispatch instead.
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

public final class VhNativeAiPodcastBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llDiscoveryMore;

    @NonNull
    public final EpoxyRecyclerView recyclerView;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private VhNativeAiPodcastBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llDiscoveryMore, @NonNull EpoxyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.llDiscoveryMore = llDiscoveryMore;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1223204536")) {
            // The dispatched result is cast to LinearLayout, so whatever handles this key must
            // return that type.
            return (LinearLayout) surgeon.surgeon$dispatch("1223204536", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeAiPodcastBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1492416897")) {
            return (VhNativeAiPodcastBinding) surgeon.surgeon$dispatch("-1492416897",
                    new Object[]{inflater});
        }
        // Same as calling the three-argument overload with a null parent and false, so the root
        // has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeAiPodcastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2016486346")) {
            return (VhNativeAiPodcastBinding) surgeon.surgeon$dispatch("2016486346",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Always inflated with attachToRoot false so the layout root itself reaches bind; with
        // attachToParent true, the parent only supplies layout params before addView.
        View root = inflater.inflate(R.layout.vh_native_ai_podcast, parent, false);
        // attachToParent true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeAiPodcastBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1328231505")) {
            return (VhNativeAiPodcastBinding) surgeon.surgeon$dispatch("1328231505",
                    new Object[]{rootView});
        }
        int id;
        // Lookups run in order and the first missing one leaves the block with id still set. For
        // example, if recycler_view is absent, id stays at R.id.recycler_view and that name goes
        // into the exception.
        missingId: {
            id = R.id.ll_discovery_more;
            LinearLayout llDiscoveryMore = ViewBindings.findChildViewById(rootView, id);
            if (llDiscoveryMore == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new VhNativeAiPodcastBinding((LinearLayout) rootView, llDiscoveryMore,
                    recyclerView);
        }
        // Reached only after a break; getResourceName gives the readable name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
