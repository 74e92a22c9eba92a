/*
 * Binds the layout_native_translate_multi_image_item layout, whose FrameLayout root holds a
 * RoundedImageView (ifvContent), a LottieAnimationView (lavLoading) and a LinearLayout (llButton).
 * inflate builds the tree from the resource and hands it to bind, and bind can wrap a tree
 * inflated elsewhere. bind looks the three views up in a fixed order and builds the object only
 * when all are present, otherwise it throws naming the first missing one. getRoot and the
 * factories first give the static $surgeonFlag hook the call when InstrumentAPI.support accepts
 * their key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class LayoutNativeTranslateMultiImageItemBinding implements ViewBinding {
    /**
     * Static hook checked at the start of getRoot, both inflate overloads and bind.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    /**
     * This field and the two view fields after it are set once by the constructor, which bind
     * calls only after all three lookups returned views.
     */
    @NonNull
    public final RoundedImageView ifvContent;
    @NonNull
    public final LottieAnimationView lavLoading;
    @NonNull
    public final LinearLayout llButton;

    /**
     * Private; within this class only bind calls it.
     */
    private LayoutNativeTranslateMultiImageItemBinding(@NonNull FrameLayout rootView,
            @NonNull RoundedImageView ifvContent, @NonNull LottieAnimationView lavLoading,
            @NonNull LinearLayout llButton) {
        this.rootView = rootView;
        this.ifvContent = ifvContent;
        this.lavLoading = lavLoading;
        this.llButton = llButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // A hook result is cast to FrameLayout; without a dispatch the stored root is returned.
        return InstrumentAPI.support(surgeon, "-900500825") ? (FrameLayout) surgeon.surgeon$dispatch("-900500825", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNativeTranslateMultiImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegates with a null parent and attachToParent false.
        return InstrumentAPI.support(surgeon, "153516383") ? (LayoutNativeTranslateMultiImageItemBinding) surgeon.surgeon$dispatch("153516383", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeTranslateMultiImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "383823592")) {
            return (LayoutNativeTranslateMultiImageItemBinding) surgeon.surgeon$dispatch("383823592", new Object[]{inflater, parent, attachToParent});
        }
        // Inflated without attaching so the returned View is the layout root. When attachToParent
        // is true, parent must be non-null because addView is called on it next.
        View root = inflater.inflate(R.layout.layout_native_translate_multi_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeTranslateMultiImageItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-330301713")) {
            return (LayoutNativeTranslateMultiImageItemBinding) surgeon.surgeon$dispatch("-330301713", new Object[]{rootView});
        }
        // id tracks the latest lookup. If ifv_content is found but lav_loading is not, id is
        // R.id.lav_loading when control drops to the throw, so the message names that view.
        int id = R.id.ifv_content;
        // Each lookup is cast to its expected class, so a view with the right ID but another type
        // throws ClassCastException before the null check.
        RoundedImageView ifvContent = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
        if (ifvContent != null) {
            id = R.id.lav_loading;
            LottieAnimationView lavLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lavLoading != null) {
                id = R.id.ll_button;
                LinearLayout llButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llButton != null) {
                    // Reached only when all three views were found; casting the root to
                    // FrameLayout makes another root type fail here.
                    return new LayoutNativeTranslateMultiImageItemBinding((FrameLayout) rootView, ifvContent, lavLoading, llButton);
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the first missing ID for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
