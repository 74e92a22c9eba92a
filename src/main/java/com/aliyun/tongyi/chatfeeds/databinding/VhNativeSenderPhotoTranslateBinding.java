/*
 * Binds the vh_native_sender_photo_translate layout: a ConstraintLayout root with a Group, two
 * ImageFilterViews, a LottieAnimationView and a LinearLayout overlay. Both inflate overloads
 * funnel into bind, which finds each required child by ID and fails with the name of the first one
 * absent. Before doing any work, each public method asks InstrumentAPI whether the static ISurgeon
 * hook handles its key; if it does, the hook's return value is passed back and the normal body is
 * skipped. Once built, the binding never changes which views it refers to, since all fields are
 * final.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeSenderPhotoTranslateBinding implements ViewBinding {
    /**
     * Shared across all instances; read once per call into a local so a concurrent change cannot
     * split the check from the dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final Group groupPlaceHolder;

    @NonNull
    public final ImageFilterView ifvContent;

    @NonNull
    public final ImageFilterView ifvPlaceHolder;

    @NonNull
    public final LottieAnimationView lavLoading;

    @NonNull
    public final LinearLayout overlayView;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Reachable only through bind, so every reference handed in has already been checked for null.
     */
    private VhNativeSenderPhotoTranslateBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupPlaceHolder, @NonNull ImageFilterView ifvContent, @NonNull ImageFilterView ifvPlaceHolder, @NonNull LottieAnimationView lavLoading, @NonNull LinearLayout overlayView) {
        this.rootView = rootView;
        this.groupPlaceHolder = groupPlaceHolder;
        this.ifvContent = ifvContent;
        this.ifvPlaceHolder = ifvPlaceHolder;
        this.lavLoading = lavLoading;
        this.overlayView = overlayView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        // Returns the cached ConstraintLayout unless the hook takes the call, receiving this
        // instance.
        return InstrumentAPI.support(incrementalChange, "798053433") ? (ConstraintLayout) incrementalChange.surgeon$dispatch("798053433", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static VhNativeSenderPhotoTranslateBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        // Shorthand for inflating with no parent and without attaching.
        return InstrumentAPI.support(incrementalChange, "2063879811") ? (VhNativeSenderPhotoTranslateBinding) incrementalChange.surgeon$dispatch("2063879811", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeSenderPhotoTranslateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "104553254")) {
            return (VhNativeSenderPhotoTranslateBinding) incrementalChange.surgeon$dispatch("104553254", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The parent is passed with attachToRoot false so it can provide layout parameters without
        // being returned in place of the inflated view.
        View root = inflater.inflate(R.layout.vh_native_sender_photo_translate, parent, false);
        // A true flag with a null parent fails at addView, so callers that attach must supply a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeSenderPhotoTranslateBinding bind(@NonNull View rootView) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1309262207")) {
            return (VhNativeSenderPhotoTranslateBinding) incrementalChange.surgeon$dispatch("1309262207", new Object[]{rootView});
        }
        // Five lookups in a fixed order, the Group first; id is updated before each search so the
        // error below can name whichever child was missing.
        int id = R.id.group_placeHolder;
        Group groupPlaceHolder = (Group) ViewBindings.findChildViewById(rootView, id);
        if (groupPlaceHolder != null) {
            id = R.id.ifv_content;
            ImageFilterView ifvContent = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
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
                            // Casting the root to ConstraintLayout assumes the layout's top
                            // element has that type; any other root throws ClassCastException
                            // here.
                            return new VhNativeSenderPhotoTranslateBinding((ConstraintLayout) rootView, groupPlaceHolder, ifvContent, ifvPlaceHolder, lavLoading, overlayView);
                        }
                    }
                }
            }
        }
        // For example, if group_placeHolder, ifv_content and ifv_placeHolder are all found but
        // lav_loading is not, id equals R.id.lav_loading and that resource name ends up in the
        // exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
