/*
 * Binds the fragment_discovery_fake_tab layout to typed fields, with a LinearLayout as root. Both
 * inflate methods end in bind, which can also be given a root that is already inflated. bind looks
 * up each required child by ID and wraps the loading child in a DiscoveryLoadingLayoutBinding. It
 * builds the binding only after every lookup succeeds, and otherwise throws a NullPointerException
 * naming the missing ID. Before running its own body, each method asks InstrumentAPI whether
 * $surgeonFlag handles its key string and, if so, returns the dispatched result cast to its own
 * return type.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * 发现Fake Tab的ViewBinding类
 */
public final class FragmentDiscoveryFakeTabBinding implements ViewBinding {
    /**
     * One static flag is shared by all instances and static methods here, and transient keeps it
     * out of serialized state.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final View discoveryTab;
    
    @NonNull
    public final FrameLayout layoutBack;
    
    @NonNull
    public final LinearLayout layoutHeader;
    
    @NonNull
    public final DiscoveryLoadingLayoutBinding layoutLoading;
    
    @NonNull
    public final FrameLayout layoutSearch;
    
    private FragmentDiscoveryFakeTabBinding(@NonNull LinearLayout rootView, @NonNull View discoveryTab, 
            @NonNull FrameLayout layoutBack, @NonNull LinearLayout layoutHeader, 
            @NonNull DiscoveryLoadingLayoutBinding layoutLoading, @NonNull FrameLayout layoutSearch) {
        this.rootView = rootView;
        this.discoveryTab = discoveryTab;
        this.layoutBack = layoutBack;
        this.layoutHeader = layoutHeader;
        this.layoutLoading = layoutLoading;
        this.layoutSearch = layoutSearch;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "950369370")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("950369370", new Object[]{this});
        }
        return rootView;
    }
    
    @NonNull
    public static FragmentDiscoveryFakeTabBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1304122324")) {
            return (FragmentDiscoveryFakeTabBinding) $surgeonFlag.surgeon$dispatch("-1304122324", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static FragmentDiscoveryFakeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "448175173")) {
            return (FragmentDiscoveryFakeTabBinding) $surgeonFlag.surgeon$dispatch("448175173", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is passed as false so that inflate returns the layout's own root, which
        // bind needs, while the parent still supplies layout parameters; the view is then added by
        // hand. With attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_discovery_fake_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FragmentDiscoveryFakeTabBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "1425185438")) {
            return (FragmentDiscoveryFakeTabBinding) $surgeonFlag.surgeon$dispatch("1425185438", new Object[]{rootView});
        }
        // id is updated before each lookup, so breaking out of the labeled block leaves it set to
        // the view that was not found. Lookups follow field order, so if several views are missing
        // only the first is reported.
        int id;
        missingId: {
        View discoveryTab;
        id = R.id.discovery_tab;
        discoveryTab = ViewBindings.findChildViewById(rootView, R.id.discovery_tab);
        if (discoveryTab == null) {
            break missingId;
        }
        id = R.id.layout_back;
        FrameLayout layoutBack = ViewBindings.findChildViewById(rootView, R.id.layout_back);
        if (layoutBack == null) {
            break missingId;
        }
        id = R.id.layout_header;
        LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, R.id.layout_header);
        if (layoutHeader == null) {
            break missingId;
        }
        id = R.id.layout_loading;
        View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layout_loading);
        if (layoutLoading == null) {
            break missingId;
        }
        // The included view gets its own binding here, before layout_search is checked, so this
        // nested bind runs even if that last lookup fails.
        DiscoveryLoadingLayoutBinding binding_layoutLoading = DiscoveryLoadingLayoutBinding.bind(layoutLoading);
        id = R.id.layout_search;
        FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, R.id.layout_search);
        if (layoutSearch == null) {
            break missingId;
        }
        // The cast throws ClassCastException when the root is not a LinearLayout.
        return new FragmentDiscoveryFakeTabBinding((LinearLayout) rootView, discoveryTab, layoutBack, layoutHeader, binding_layoutLoading, layoutSearch);
    }
    // Reached only through a break; getResourceName gives the full name, in the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
