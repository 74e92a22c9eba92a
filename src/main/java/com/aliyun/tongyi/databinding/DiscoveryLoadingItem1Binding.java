/*
 * Wraps the discovery_loading_item1 layout, whose only bound view is its LinearLayout root. Both
 * inflate overloads end in bind, which checks only that the view is non-null before casting it.
 * Each public method returns the $surgeonFlag handler's dispatch result instead when InstrumentAPI
 * supports the method's key.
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

public final class DiscoveryLoadingItem1Binding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    private DiscoveryLoadingItem1Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2013517336")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-2013517336", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DiscoveryLoadingItem1Binding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1873903392")) {
            return (DiscoveryLoadingItem1Binding) surgeon.surgeon$dispatch("1873903392", new Object[]{layoutInflater});
        }
        // No parent and no attachment, so the inflated root carries no parent-derived layout
        // parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DiscoveryLoadingItem1Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1293131701")) {
            return (DiscoveryLoadingItem1Binding) surgeon.surgeon$dispatch("-1293131701", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Inflated detached against viewGroup, so the root keeps layout parameters matching that
        // parent. addView then attaches it only on request, which requires viewGroup to be
        // non-null.
        View root = layoutInflater.inflate(R.layout.discovery_loading_item1, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscoveryLoadingItem1Binding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "553434642")) {
            return (DiscoveryLoadingItem1Binding) surgeon.surgeon$dispatch("553434642", new Object[]{view});
        } else if (view != null) {
            return new DiscoveryLoadingItem1Binding((LinearLayout) view);
        } else {
            // A null view is reported as rootView, there being no child resource ID to name.
            throw new NullPointerException("rootView");
        }
    }
}
