/*
 * Wraps the root LinearLayout of the discovery_loading_item3 layout so callers can inflate it, or
 * adopt an existing view, and get the root back through getRoot. Both inflate overloads end in
 * bind, which is the only place an instance is built. Every public method first asks
 * InstrumentAPI.support about its own key, and when that returns true it returns the ISurgeon
 * dispatcher's result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DiscoveryLoadingItem3Binding implements ViewBinding {
    /**
     * Read into a local on each call; when support returns false for the key, the method runs its
     * plain body below.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    private DiscoveryLoadingItem3Binding(@NonNull LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-74355290")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-74355290", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DiscoveryLoadingItem3Binding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "580796384")) {
            return (DiscoveryLoadingItem3Binding) iSurgeon.surgeon$dispatch("580796384", new Object[]{layoutInflater});
        }
        // A null parent with attach false leaves the root detached, with no parent-derived layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DiscoveryLoadingItem3Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-249606833")) {
            return (DiscoveryLoadingItem3Binding) iSurgeon.surgeon$dispatch("-249606833", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflating with attach false while still passing the parent lets the inflater apply the
        // parent's layout params, and the addView below does the attaching; attach true with a
        // null viewGroup throws NullPointerException there.
        View inflate = layoutInflater.inflate(R.layout.discovery_loading_item3, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DiscoveryLoadingItem3Binding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1710089066")) {
            return (DiscoveryLoadingItem3Binding) iSurgeon.surgeon$dispatch("-1710089066", new Object[]{view});
        } else if (view != null) {
            // A non-null view that is not a LinearLayout fails this cast with ClassCastException.
            return new DiscoveryLoadingItem3Binding((LinearLayout) view);
        } else {
            throw new NullPointerException("rootView");
        }
    }
}
