/*
 * Binds the simple loading layout by inflating it, locating its loading image child and wrapping
 * the LinearLayout root together with that image. Every method first reads $surgeonFlag and
 * returns the patched result when its id is supported. Unpatched, the one-argument inflate calls
 * the three-argument form, which calls bind, so construction always ends in bind.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutSimpleLoadingBinding implements ViewBinding {
    // When a patch supports a method id, calls are dispatched through it instead of the body below.
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivLoading;

    /**
     * Private, so instances come only from bind after the required child has been found.
     */
    private LayoutSimpleLoadingBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView) {
        this.rootView = linearLayout;
        this.ivLoading = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1788874106") ? (LinearLayout)iSurgeon.surgeon$dispatch("1788874106", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutSimpleLoadingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // A null parent with attachToParent false leaves the view detached, and the inflater gets
        // no parent layout params.
        return InstrumentAPI.support(iSurgeon, "-466223392") ? (LayoutSimpleLoadingBinding)iSurgeon.surgeon$dispatch("-466223392", new Object[]{layoutInflater}) : LayoutSimpleLoadingBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutSimpleLoadingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "338384103")) {
            return (LayoutSimpleLoadingBinding)iSurgeon.surgeon$dispatch("338384103", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // Always inflates unattached and attaches below with addView; attachToParent true
        // therefore requires a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.layout_simple_loading, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return LayoutSimpleLoadingBinding.bind(view);
    }

    @NonNull
    public static LayoutSimpleLoadingBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1185360622")) {
            return (LayoutSimpleLoadingBinding)iSurgeon.surgeon$dispatch("1185360622", new Object[]{view});
        }
        // Searches the descendants of the given view for the iv_loading id.
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, R.id.iv_loading);
        if (imageView == null) {
            // The resource name is looked up only to build the error message.
            String resourceName = view.getResources().getResourceName(R.id.iv_loading);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast assumes the bound view is the layout's LinearLayout root; any other view type
        // throws ClassCastException.
        return new LayoutSimpleLoadingBinding((LinearLayout)view, imageView);
    }
}
