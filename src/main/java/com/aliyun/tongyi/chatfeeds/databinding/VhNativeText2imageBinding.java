/*
 * Binds the views of the vh_native_text2image layout to typed final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind. bind casts the root, finds each
 * required child by id in a fixed order, and throws a NullPointerException naming the first one
 * that is absent. Every public method first offers the call to the static $surgeonFlag hook and
 * returns that result instead when InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;
import com.aliyun.tongyi.uikit.widget.SoftRoundedConstraintLayout;

public final class VhNativeText2imageBinding implements ViewBinding {
    /**
     * Each method reads this into a local. When InstrumentAPI.support returns true for that
     * method's key, surgeon$dispatch receives the arguments packed in an Object array, and its
     * result, cast to the return type, replaces the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ConstraintLayout clContainer;
    @NonNull
    public final SoftRoundedConstraintLayout clImage;
    @NonNull
    public final LayoutNativeImageGenLoadingBinding clLoading;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final RecyclerView rvImage;
    @NonNull
    public final CustomTextView tvException;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, after every argument has been found non-null.
     */
    private VhNativeText2imageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clContainer, @NonNull SoftRoundedConstraintLayout clImage, @NonNull LayoutNativeImageGenLoadingBinding clLoading, @NonNull ImageView ivLoading, @NonNull RecyclerView rvImage, @NonNull CustomTextView tvException) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.clImage = clImage;
        this.clLoading = clLoading;
        this.ivLoading = ivLoading;
        this.rvImage = rvImage;
        this.tvException = tvException;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "764142548")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("764142548", new Object[]{this});
        }
        return this.rootView;
    }

    public static @NonNull VhNativeText2imageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-774784051")) {
            return (VhNativeText2imageBinding) surgeon.surgeon$dispatch("-774784051", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    public static @NonNull VhNativeText2imageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1172639930")) {
            return (VhNativeText2imageBinding) surgeon.surgeon$dispatch("-1172639930", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is always false here, and the view is added afterwards when attachToParent
        // is true. That step needs a non-null parent, or addView throws; a non-null parent also
        // lets the inflater give the root matching layout params.
        View root = inflater.inflate(R.layout.vh_native_text2image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull VhNativeText2imageBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "366497055")) {
            return (VhNativeText2imageBinding) surgeon.surgeon$dispatch("366497055", new Object[]{rootView});
        }
        ConstraintLayout clContainer = (ConstraintLayout) rootView;
        // id is reassigned before each lookup, so on failure it still holds the first id that was
        // not found.
        int id = R.id.cl_image;
        SoftRoundedConstraintLayout clImage = (SoftRoundedConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clImage != null) {
            id = R.id.cl_loading;
            View viewClLoading = ViewBindings.findChildViewById(rootView, id);
            if (viewClLoading != null) {
                // The loading child is wrapped in its own binding at once, so any failure inside
                // that bind surfaces before the later lookups run.
                LayoutNativeImageGenLoadingBinding clLoading = LayoutNativeImageGenLoadingBinding.bind(viewClLoading);
                id = R.id.iv_loading;
                ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivLoading != null) {
                    id = R.id.rv_image;
                    RecyclerView rvImage = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (rvImage != null) {
                        id = R.id.tv_exception;
                        CustomTextView tvException = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvException != null) {
                            return new VhNativeText2imageBinding((ConstraintLayout) rootView, clContainer, clImage, clLoading, ivLoading, rvImage, tvException);
                        }
                    }
                }
            }
        }
        // Example: if cl_image and cl_loading exist but iv_loading does not, id still equals
        // R.id.iv_loading, and the message carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
