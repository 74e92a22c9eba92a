/*
 * Binds the discovery_loading_item2 layout: a ConstraintLayout root holding one required child,
 * loadingBg, typed as a plain View so any widget kind matches. inflate creates the layout and
 * passes it to bind, which does the single lookup and either builds the binding or throws a
 * NullPointerException naming loadingBg. Each public method is first offered to the $surgeonFlag
 * handler through InstrumentAPI.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DiscoveryLoadingItem2Binding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Declared as View rather than a widget subclass, so bind needs no cast for it.
     */
    @NonNull
    public final View loadingBg;
    @NonNull
    private final ConstraintLayout rootView;

    private DiscoveryLoadingItem2Binding(@NonNull ConstraintLayout rootView, @NonNull View loadingBg) {
        this.rootView = rootView;
        this.loadingBg = loadingBg;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "220715665")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("220715665", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DiscoveryLoadingItem2Binding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-920133760")) {
            return (DiscoveryLoadingItem2Binding) surgeon.surgeon$dispatch("-920133760", new Object[]{layoutInflater});
        }
        // Delegates with a null parent and no attachment, so the root gets no parent-derived
        // layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DiscoveryLoadingItem2Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1376114381")) {
            return (DiscoveryLoadingItem2Binding) surgeon.surgeon$dispatch("1376114381", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // viewGroup supplies layout parameters without attachment, so the inflater returns the
        // layout root. attachToParent true then adds it and needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.discovery_loading_item2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscoveryLoadingItem2Binding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-578327212")) {
            return (DiscoveryLoadingItem2Binding) surgeon.surgeon$dispatch("-578327212", new Object[]{view});
        }
        // Searches the root's descendants for loadingBg. A null result sends control to the throw
        // below, whose message always names loadingBg.
        View loadingBg = ViewBindings.findChildViewById(view, R.id.loadingBg);
        if (loadingBg != null) {
            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return new DiscoveryLoadingItem2Binding((ConstraintLayout) view, loadingBg);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.loadingBg)));
    }
}
