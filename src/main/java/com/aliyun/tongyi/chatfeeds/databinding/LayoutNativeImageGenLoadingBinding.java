/*
 * Binds a loading layout rooted in a ConstraintLayout with a single CustomTextView, tvLoading. The
 * parent form of inflate inflates the resource using the parent's layout params, adds the view
 * only when attachToParent is true, and hands the result to bind. The one-argument inflate passes
 * no parent. bind finds tvLoading or throws NullPointerException naming it, and each method checks
 * the static $surgeonFlag hook first.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class LayoutNativeImageGenLoadingBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CustomTextView tvLoading;

    private LayoutNativeImageGenLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView tvLoading) {
        this.rootView = rootView;
        this.tvLoading = tvLoading;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the hook's result when the hook claims this key, otherwise the root stored by
        // bind.
        return InstrumentAPI.support(iSurgeon, "-795137457") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-795137457", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNativeImageGenLoadingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with no parent and attach false.
        return InstrumentAPI.support(iSurgeon, "-1953197345") ? (LayoutNativeImageGenLoadingBinding) iSurgeon.surgeon$dispatch("-1953197345", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutNativeImageGenLoadingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-672831632")) {
            return (LayoutNativeImageGenLoadingBinding) iSurgeon.surgeon$dispatch("-672831632", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // The parent only shapes layout params here; attachToParent true with a null viewGroup
        // throws NullPointerException at addView below.
        View inflate = layoutInflater.inflate(R.layout.layout_native_image_gen_loading, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutNativeImageGenLoadingBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "238788983")) {
            return (LayoutNativeImageGenLoadingBinding) iSurgeon.surgeon$dispatch("238788983", new Object[]{view});
        }
        // tv_loading is the only required child.
        int id = R.id.tv_loading;
        CustomTextView tvLoading = (CustomTextView) ViewBindings.findChildViewById(view, id);
        if (tvLoading != null) {
            // The cast throws ClassCastException if the view is not a ConstraintLayout.
            return new LayoutNativeImageGenLoadingBinding((ConstraintLayout) view, tvLoading);
        }
        // getResourceName turns the missing id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
