/*
 * Binds the vh_native_video_gen layout, a ConstraintLayout with a loading section, a play icon, a
 * content image and a tips label, to typed fields. inflate inflates detached, optionally attaches,
 * then calls bind. bind finds the four children in order, wraps the loading section in its own
 * binding, and throws naming the first missing id. Each method may first be redirected to the
 * static $surgeonFlag hook when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeVideoGenBinding implements ViewBinding {
    /**
     * Read at the top of each method; when InstrumentAPI.support is true for that method's key,
     * surgeon$dispatch runs with the arguments and its cast result is returned.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LayoutNativeImageGenLoadingBinding clLoading;
    @NonNull
    public final AppCompatImageView ivIconPlay;
    @NonNull
    public final NativeImageView nivContent;
    /**
     * Held privately with no public alias; callers reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CustomTextView tvTips;

    private VhNativeVideoGenBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutNativeImageGenLoadingBinding clLoading, @NonNull AppCompatImageView ivIconPlay, @NonNull NativeImageView nivContent, @NonNull CustomTextView tvTips) {
        this.rootView = rootView;
        this.clLoading = clLoading;
        this.ivIconPlay = ivIconPlay;
        this.nivContent = nivContent;
        this.tvTips = tvTips;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "292203445")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("292203445", new Object[]{this});
        }
        return this.rootView;
    }

    public static @NonNull VhNativeVideoGenBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1813328779")) {
            return (VhNativeVideoGenBinding) surgeon.surgeon$dispatch("1813328779", new Object[]{inflater});
        }
        // A null parent leaves the view detached, with no container layout params.
        return inflate(inflater, null, false);
    }

    public static @NonNull VhNativeVideoGenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1558045478")) {
            return (VhNativeVideoGenBinding) surgeon.surgeon$dispatch("1558045478", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always detached at inflation; attachToParent true then requires a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.vh_native_video_gen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull VhNativeVideoGenBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-815725569")) {
            return (VhNativeVideoGenBinding) surgeon.surgeon$dispatch("-815725569", new Object[]{rootView});
        }
        // The loading section is found first and bound at once, so a failure in its own bind comes
        // before the other lookups.
        int id = R.id.cl_loading;
        View viewClLoading = ViewBindings.findChildViewById(rootView, id);
        if (viewClLoading != null) {
            LayoutNativeImageGenLoadingBinding clLoading = LayoutNativeImageGenLoadingBinding.bind(viewClLoading);
            id = R.id.iv_icon_play;
            AppCompatImageView ivIconPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIconPlay != null) {
                id = R.id.niv_content;
                NativeImageView nivContent = (NativeImageView) ViewBindings.findChildViewById(rootView, id);
                if (nivContent != null) {
                    id = R.id.tv_tips;
                    CustomTextView tvTips = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvTips != null) {
                        // The root is cast only after all four lookups succeed; a
                        // non-ConstraintLayout root throws ClassCastException here.
                        return new VhNativeVideoGenBinding((ConstraintLayout) rootView, clLoading, ivIconPlay, nivContent, tvTips);
                    }
                }
            }
        }
        // Example: with cl_loading and iv_icon_play present but niv_content missing, id equals
        // R.id.niv_content, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
