/*
 * Binds the layout_native_sender_image_loading layout: a FrameLayout root and one required
 * SimpleLoadingView exposed as ivLoading. inflate creates the tree and passes it to bind, while
 * bind alone wraps an existing tree and throws if ivLoading is absent. getRoot and the static
 * factories first ask InstrumentAPI.support whether the static $surgeonFlag hook takes their key,
 * and when it does they return the hook's dispatch result.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class LayoutNativeSenderImageLoadingBinding implements ViewBinding {
    /**
     * Static hook consulted first by getRoot, both inflate overloads and bind.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SimpleLoadingView ivLoading;

    /**
     * Private; bind is the only caller here and passes a loading view already confirmed present.
     */
    private LayoutNativeSenderImageLoadingBinding(@NonNull FrameLayout rootView, @NonNull SimpleLoadingView ivLoading) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the key is accepted, the hook gets this instance and its result is cast to
        // FrameLayout; otherwise the stored root is returned.
        return InstrumentAPI.support(surgeon, "96669918") ? (FrameLayout) surgeon.surgeon$dispatch("96669918", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNativeSenderImageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Shorthand for inflating with no parent and no attaching.
        return InstrumentAPI.support(surgeon, "-1625417731") ? (LayoutNativeSenderImageLoadingBinding) surgeon.surgeon$dispatch("-1625417731", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeSenderImageLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1042971718")) {
            return (LayoutNativeSenderImageLoadingBinding) surgeon.surgeon$dispatch("1042971718", new Object[]{inflater, parent, attachToParent});
        }
        // The third argument stays false so the method keeps the layout root for bind. The parent,
        // if given, still supplies layout params, and it must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_native_sender_image_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeSenderImageLoadingBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2086345375")) {
            return (LayoutNativeSenderImageLoadingBinding) surgeon.surgeon$dispatch("2086345375", new Object[]{rootView});
        }
        // The lookup result is cast to SimpleLoadingView, so a view with this ID but another class
        // throws ClassCastException instead of reaching the null check.
        int id = R.id.ivLoading;
        SimpleLoadingView ivLoading = (SimpleLoadingView) ViewBindings.findChildViewById(rootView, id);
        if (ivLoading != null) {
            return new LayoutNativeSenderImageLoadingBinding((FrameLayout) rootView, ivLoading);
        }
        // Reached only when ivLoading was not found; the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
