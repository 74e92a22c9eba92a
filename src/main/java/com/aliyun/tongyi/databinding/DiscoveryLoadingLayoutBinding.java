/*
 * Binds the discovery_loading_layout, whose root LinearLayout is exposed twice: privately through
 * getRoot and publicly as layoutLoadingRoot. Inflation routes through bind, which builds every
 * instance the class itself creates. Each public method may instead return the ISurgeon
 * dispatcher's result when InstrumentAPI.support reports a handler for its key.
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

public final class DiscoveryLoadingLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Always the same object as rootView, because bind passes one view for both constructor
     * arguments.
     */
    @NonNull
    public final LinearLayout layoutLoadingRoot;
    @NonNull
    private final LinearLayout rootView;

    private DiscoveryLoadingLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.layoutLoadingRoot = linearLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1356618620")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-1356618620", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DiscoveryLoadingLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1688602408")) {
            return (DiscoveryLoadingLayoutBinding) iSurgeon.surgeon$dispatch("-1688602408", new Object[]{layoutInflater});
        }
        // Delegates with no parent and no attach, so the returned root is detached and has no
        // parent-derived layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DiscoveryLoadingLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1368199227")) {
            return (DiscoveryLoadingLayoutBinding) iSurgeon.surgeon$dispatch("-1368199227", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // The root is inflated unattached and then added by hand when attach is true, so viewGroup
        // must be non-null in that case or addView throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.discovery_loading_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DiscoveryLoadingLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1436213282")) {
            return (DiscoveryLoadingLayoutBinding) iSurgeon.surgeon$dispatch("-1436213282", new Object[]{view});
        } else if (view != null) {
            // The cast throws ClassCastException for a non-LinearLayout root; a null view skips it
            // and throws the NullPointerException naming rootView.
            LinearLayout linearLayout = (LinearLayout) view;
            return new DiscoveryLoadingLayoutBinding(linearLayout, linearLayout);
        } else {
            throw new NullPointerException("rootView");
        }
    }
}
