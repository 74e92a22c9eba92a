/*
 * Binds a layout with a FrameLayout root holding one ViewPager to a typed field. inflate creates
 * the view tree and hands its root to bind, which returns the binding or throws when the pager is
 * missing; every public method first gives an instrumentation hook the chance to answer instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FragmentPreviewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ViewPager viewpager;

    private FragmentPreviewBinding(@NonNull FrameLayout rootView, @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1082413682")) {
            // The hook receives this instance in an Object array, and its result replaces the
            // stored root as the return value.
            return (FrameLayout) surgeon.surgeon$dispatch("-1082413682", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2088466720")) {
            return (FragmentPreviewBinding) surgeon.surgeon$dispatch("-2088466720", new Object[]{inflater});
        }
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1286367703")) {
            return (FragmentPreviewBinding) surgeon.surgeon$dispatch("1286367703", new Object[]{inflater, parent, attachToParent});
        }
        // Inflated against the parent without attaching so the layout root, not the parent, is
        // what reaches bind.
        View root = inflater.inflate(R.layout.fragment_preview, parent, false);
        // parent must be non-null here; a null parent with attachToParent true fails inside
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPreviewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-613120674")) {
            return (FragmentPreviewBinding) surgeon.surgeon$dispatch("-613120674", new Object[]{rootView});
        }
        // With a single required view there is no id to track; the throw below always names
        // viewpager.
        ViewPager viewpager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.viewpager);
        if (viewpager != null) {
            // The root is cast to FrameLayout only after the pager is found, so a missing pager is
            // reported before a wrong root class would be.
            return new FragmentPreviewBinding((FrameLayout) rootView, viewpager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewpager)));
    }
}
