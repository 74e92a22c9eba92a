/*
 * Binds the discovery layout, whose root is a FrameLayout. Nothing inside the layout is looked up,
 * so both flRoot and the private rootView hold the root itself. inflate(LayoutInflater) forwards
 * to the three-argument inflate, which inflates without attaching, optionally adds the view to the
 * parent, and then calls bind. Each public method first defers to $surgeonFlag's surgeon$dispatch
 * when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityDiscoveryBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final FrameLayout flRoot;
    @NonNull
    private final FrameLayout rootView;

    /**
     * Called only from bind, which passes the same FrameLayout for both parameters.
     */
    private ActivityDiscoveryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot) {
        this.rootView = rootView;
        this.flRoot = flRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "587640279")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("587640279", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1217372864")) {
            return (ActivityDiscoveryBinding) $surgeonFlag.surgeon$dispatch("-1217372864", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1126768983")) {
            return (ActivityDiscoveryBinding) $surgeonFlag.surgeon$dispatch("-1126768983", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Attach is always false here so the inflated root comes back and can be handed to bind.
        View inflate = layoutInflater.inflate(R.layout.activity_discovery, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityDiscoveryBinding bind(@NonNull View view) {
        if (InstrumentAPI.support($surgeonFlag, "-1345547472")) {
            return (ActivityDiscoveryBinding) $surgeonFlag.surgeon$dispatch("-1345547472", new Object[]{view});
        } else if (view != null) {
            FrameLayout frameLayout = (FrameLayout) view;
            return new ActivityDiscoveryBinding(frameLayout, frameLayout);
        } else {
            // A null view throws with the message rootView.
            throw new NullPointerException("rootView");
        }
    }
}
