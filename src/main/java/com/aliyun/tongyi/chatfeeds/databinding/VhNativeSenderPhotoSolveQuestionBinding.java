/*
 * Holds typed references to the four child views of the vh_native_sender_photo_solve_question
 * layout, whose root is a ConstraintLayout. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated view to bind; both paths end in bind, which
 * resolves every required child and builds the binding. Every public method first consults the
 * static ISurgeon hook, and when InstrumentAPI reports support for that method's key it returns
 * the hook's result instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.NativeFitImageView;

public final class VhNativeSenderPhotoSolveQuestionBinding implements ViewBinding {
    /**
     * Static, so one hook serves every instance; each method copies it into a local once so the
     * support check and the dispatch use the same object.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final NativeFitImageView ifvContent;

    @NonNull
    public final ImageFilterView ifvPlaceHolder;

    @NonNull
    public final LottieAnimationView lavLoading;

    @NonNull
    public final LinearLayout overlayView;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private so that instances come only from bind, which passes a view here only after it has
     * been found in the layout.
     */
    private VhNativeSenderPhotoSolveQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull NativeFitImageView ifvContent, @NonNull ImageFilterView ifvPlaceHolder, @NonNull LottieAnimationView lavLoading, @NonNull LinearLayout overlayView) {
        this.rootView = rootView;
        this.ifvContent = ifvContent;
        this.ifvPlaceHolder = ifvPlaceHolder;
        this.lavLoading = lavLoading;
        this.overlayView = overlayView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        // With no supported hook the stored root is returned; the hook gets this instance as its
        // only argument.
        return InstrumentAPI.support(incrementalChange, "106272034") ? (ConstraintLayout) incrementalChange.surgeon$dispatch("106272034", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static VhNativeSenderPhotoSolveQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        // Delegates with a null parent and attachToParent false, so the inflated root is never
        // attached anywhere.
        return InstrumentAPI.support(incrementalChange, "-2135854735") ? (VhNativeSenderPhotoSolveQuestionBinding) incrementalChange.surgeon$dispatch("-2135854735", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeSenderPhotoSolveQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-305691258")) {
            return (VhNativeSenderPhotoSolveQuestionBinding) incrementalChange.surgeon$dispatch("-305691258", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false still lets a non-null parent supply layout parameters,
        // and the returned view stays the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.vh_native_sender_photo_solve_question, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeSenderPhotoSolveQuestionBinding bind(@NonNull View rootView) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "671497759")) {
            return (VhNativeSenderPhotoSolveQuestionBinding) incrementalChange.surgeon$dispatch("671497759", new Object[]{rootView});
        }
        // The lookups run in a fixed order and id is reassigned before each one, so at any failure
        // it holds the ID that was just searched for; the first null ends the chain.
        int id = R.id.ifv_content;
        NativeFitImageView ifvContent = (NativeFitImageView) ViewBindings.findChildViewById(rootView, id);
        if (ifvContent != null) {
            id = R.id.ifv_placeHolder;
            ImageFilterView ifvPlaceHolder = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
            if (ifvPlaceHolder != null) {
                id = R.id.lav_loading;
                LottieAnimationView lavLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                if (lavLoading != null) {
                    id = R.id.overlay_view;
                    LinearLayout overlayView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (overlayView != null) {
                        // The root is cast to ConstraintLayout, so binding a view whose root is
                        // another type fails with a ClassCastException.
                        return new VhNativeSenderPhotoSolveQuestionBinding((ConstraintLayout) rootView, ifvContent, ifvPlaceHolder, lavLoading, overlayView);
                    }
                }
            }
        }
        // Reached only after a lookup returned null; for example, if ifv_content is found but
        // ifv_placeHolder is not, id still holds R.id.ifv_placeHolder and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
