/*
 * Binds the layout_native_sender_multi_image_item layout, a FrameLayout root with one required
 * NativeImageView, ifvContent. A caller inflates it through inflate, which delegates to bind, or
 * calls bind on a tree inflated elsewhere. bind returns an instance only when ifvContent exists
 * and otherwise throws. Each of getRoot, inflate and bind first lets the static $surgeonFlag hook
 * take the call when InstrumentAPI.support accepts that method's key.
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
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView;

public final class LayoutNativeSenderMultiImageItemBinding implements ViewBinding {
    /**
     * Static hook consulted at the start of getRoot, both inflate overloads and bind.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final NativeImageView ifvContent;

    /**
     * Private; only bind calls it in this class, once ifvContent has been found.
     */
    private LayoutNativeSenderMultiImageItemBinding(@NonNull FrameLayout rootView, @NonNull NativeImageView ifvContent) {
        this.rootView = rootView;
        this.ifvContent = ifvContent;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // A hook result is cast to FrameLayout; without a dispatch the stored root is returned.
        return InstrumentAPI.support(surgeon, "-1326612846") ? (FrameLayout) surgeon.surgeon$dispatch("-1326612846", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNativeSenderMultiImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegates with a null parent and attachToParent false.
        return InstrumentAPI.support(surgeon, "7366053") ? (LayoutNativeSenderMultiImageItemBinding) surgeon.surgeon$dispatch("7366053", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeSenderMultiImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-470303546")) {
            return (LayoutNativeSenderMultiImageItemBinding) surgeon.surgeon$dispatch("-470303546", new Object[]{inflater, parent, attachToParent});
        }
        // Inflated without attaching so the returned View is this layout's root, not the parent. A
        // non-null parent is required when attachToParent is true, because addView is called on
        // it.
        View root = inflater.inflate(R.layout.layout_native_sender_multi_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeSenderMultiImageItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-184639009")) {
            return (LayoutNativeSenderMultiImageItemBinding) surgeon.surgeon$dispatch("-184639009", new Object[]{rootView});
        }
        // Only one lookup, so id names ifv_content whenever the binding fails.
        int id = R.id.ifv_content;
        // Cast to NativeImageView; a view with this ID but another class fails with
        // ClassCastException.
        NativeImageView ifvContent = (NativeImageView) ViewBindings.findChildViewById(rootView, id);
        if (ifvContent != null) {
            return new LayoutNativeSenderMultiImageItemBinding((FrameLayout) rootView, ifvContent);
        }
        // Builds the message from the ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
