/*
 * Binds the layout_native_sender_image_error layout, a FrameLayout root holding one required
 * ImageView, ivError. inflate builds the tree from the resource and hands it to bind, and bind can
 * also wrap a tree inflated elsewhere. Each public method first offers its call to the static
 * $surgeonFlag hook through InstrumentAPI.support and returns the hook's result when that method's
 * key is accepted.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutNativeSenderImageErrorBinding implements ViewBinding {
    /**
     * Hook checked by getRoot, both inflate overloads and bind before they run their own code.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView ivError;

    /**
     * Private; in this class only bind calls it, after ivError has been found.
     */
    private LayoutNativeSenderImageErrorBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivError) {
        this.rootView = rootView;
        this.ivError = ivError;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Same hook check as the other methods, written as a conditional expression. Without a
        // dispatch it returns the stored root.
        return InstrumentAPI.support(surgeon, "181687210") ? (FrameLayout) surgeon.surgeon$dispatch("181687210", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNativeSenderImageErrorBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegates to the three-argument overload with a null parent and no attaching.
        return InstrumentAPI.support(surgeon, "652812629") ? (LayoutNativeSenderImageErrorBinding) surgeon.surgeon$dispatch("652812629", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeSenderImageErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-329857594")) {
            return (LayoutNativeSenderImageErrorBinding) surgeon.surgeon$dispatch("-329857594", new Object[]{inflater, parent, attachToParent});
        }
        // Inflated without attaching so the returned View is the layout root. When attachToParent
        // is true, parent must be non-null because the next step uses it.
        View root = inflater.inflate(R.layout.layout_native_sender_image_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeSenderImageErrorBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "423087455")) {
            return (LayoutNativeSenderImageErrorBinding) surgeon.surgeon$dispatch("423087455", new Object[]{rootView});
        }
        // With a single required view, id never changes, so a failed lookup always reports
        // ivError's resource name.
        int id = R.id.ivError;
        ImageView ivError = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivError != null) {
            // Casting the root to FrameLayout means a root of another type throws
            // ClassCastException here.
            return new LayoutNativeSenderImageErrorBinding((FrameLayout) rootView, ivError);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
