/*
 * Binds the fragment_discovery_tab layout, rooted in a RelativeLayout, to typed fields that
 * include a DiscoveryTabScrollView and a ViewPager2. The two inflate methods route into bind. bind
 * resolves seven required children in declaration order and constructs the instance only when all
 * are present; otherwise it throws a NullPointerException with the first missing resource name.
 * Fields are final and assigned once in the private constructor, so a binding never changes which
 * views it points to.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.discovery.lottie.DiscoveryTabScrollView;

/**
 * 发现Tab的ViewBinding类
 */
public final class FragmentDiscoveryTabBinding implements ViewBinding {
    /**
     * Consulted at the top of every method here, and one flag serves all instances.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;
    
    @NonNull
    public final DiscoveryTabScrollView discoveryTab;
    
    @NonNull
    public final FrameLayout layoutBack;
    
    @NonNull
    public final FrameLayout layoutCreate;
    
    @NonNull
    public final LinearLayout layoutHeader;
    
    @NonNull
    public final LinearLayout layoutRightAction;
    
    @NonNull
    public final FrameLayout layoutSearch;
    
    @NonNull
    public final ViewPager2 viewPager;
    
    private FragmentDiscoveryTabBinding(@NonNull RelativeLayout rootView, @NonNull DiscoveryTabScrollView discoveryTab, 
            @NonNull FrameLayout layoutBack, @NonNull FrameLayout layoutCreate, 
            @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutRightAction, 
            @NonNull FrameLayout layoutSearch, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.discoveryTab = discoveryTab;
        this.layoutBack = layoutBack;
        this.layoutCreate = layoutCreate;
        this.layoutHeader = layoutHeader;
        this.layoutRightAction = layoutRightAction;
        this.layoutSearch = layoutSearch;
        this.viewPager = viewPager;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // If support accepts the flag for this key, surgeon$dispatch receives the key plus the
        // call's arguments in an Object array (here just this). Its result, cast to
        // RelativeLayout, replaces the stored root.
        if (InstrumentAPI.support($surgeonFlag, "-1030979490")) {
            return (RelativeLayout) $surgeonFlag.surgeon$dispatch("-1030979490", new Object[]{this});
        }
        return rootView;
    }
    
    @NonNull
    public static FragmentDiscoveryTabBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-731173098")) {
            return (FragmentDiscoveryTabBinding) $surgeonFlag.surgeon$dispatch("-731173098", new Object[]{inflater});
        }
        // Equivalent to inflating with no parent: the returned root is detached and has no parent
        // to generate layout parameters from.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static FragmentDiscoveryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-441210203")) {
            return (FragmentDiscoveryTabBinding) $surgeonFlag.surgeon$dispatch("-441210203", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated with attachToRoot false so the returned view is the layout root that bind
        // casts, not the parent. Attaching is done afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_discovery_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FragmentDiscoveryTabBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "2059304382")) {
            return (FragmentDiscoveryTabBinding) $surgeonFlag.surgeon$dispatch("2059304382", new Object[]{rootView});
        }
        // id tracks the lookup in progress, so a break leaves it naming the missing view. For
        // example, with view_pager absent, all six earlier lookups pass, id ends as
        // R.id.view_pager, and that name is reported.
        int id;
        missingId: {
        id = R.id.discovery_tab;
        // The generic lookup result is assigned to DiscoveryTabScrollView, so a view with this ID
        // that is of another class throws ClassCastException here.
        DiscoveryTabScrollView discoveryTab = ViewBindings.findChildViewById(rootView, R.id.discovery_tab);
        if (discoveryTab == null) {
            break missingId;
        }
        id = R.id.layout_back;
        FrameLayout layoutBack = ViewBindings.findChildViewById(rootView, R.id.layout_back);
        if (layoutBack == null) {
            break missingId;
        }
        id = R.id.layout_create;
        FrameLayout layoutCreate = ViewBindings.findChildViewById(rootView, R.id.layout_create);
        if (layoutCreate == null) {
            break missingId;
        }
        id = R.id.layout_header;
        LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, R.id.layout_header);
        if (layoutHeader == null) {
            break missingId;
        }
        id = R.id.layoutRightAction;
        LinearLayout layoutRightAction = ViewBindings.findChildViewById(rootView, R.id.layoutRightAction);
        if (layoutRightAction == null) {
            break missingId;
        }
        id = R.id.layout_search;
        FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, R.id.layout_search);
        if (layoutSearch == null) {
            break missingId;
        }
        id = R.id.view_pager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
        if (viewPager == null) {
            break missingId;
        }
        // The root cast fails with ClassCastException unless the view passed in is a
        // RelativeLayout.
        return new FragmentDiscoveryTabBinding((RelativeLayout) rootView, discoveryTab, layoutBack, layoutCreate, 
                layoutHeader, layoutRightAction, layoutSearch, viewPager);
    }
    // Only reached by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
