/*
 * Binds the views of the layout_feature_guide_dialog layout: a FrameLayout root holding a
 * ConstraintLayout container, an image, a title and two text views used as left and right buttons.
 * inflate inflates the layout and passes its root to bind, which finds the five children by ID in
 * a fixed order and throws on the first one missing before the private constructor stores them.
 * Each method first offers its call to surgeon$dispatch and returns that result when
 * InstrumentAPI.support accepts the static $surgeonFlag with the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutFeatureGuideDialogBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView leftBtn;
    @NonNull
    public final TextView rightBtn;
    /**
     * Typed as FrameLayout, unlike the other views here, because the layout's root is a
     * FrameLayout; getRoot returns it with that type.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView title;

    private LayoutFeatureGuideDialogBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout container, @NonNull ImageView image, @NonNull TextView leftBtn, @NonNull TextView rightBtn, @NonNull TextView title) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1888770094")) {
            // The dispatched result is cast to FrameLayout, so any other type throws
            // ClassCastException here.
            return (FrameLayout) surgeon.surgeon$dispatch("1888770094", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutFeatureGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-604585060")) {
            return (LayoutFeatureGuideDialogBinding) surgeon.surgeon$dispatch("-604585060", new Object[]{inflater});
        }
        // Delegates with no parent and no attaching, so the returned root is detached and has no
        // layout params from a container.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutFeatureGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "719922501")) {
            return (LayoutFeatureGuideDialogBinding) surgeon.surgeon$dispatch("719922501", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The inflater is never asked to attach, so it returns the layout's root; with a non-null
        // parent it still builds layout params from it.
        View root = inflater.inflate(R.layout.layout_feature_guide_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFeatureGuideDialogBinding bind(@NonNull View rootView) {
        String missingId;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "312613278")) {
            return (LayoutFeatureGuideDialogBinding) surgeon.surgeon$dispatch("312613278", new Object[]{rootView});
        }
        // id tracks the current lookup so a failure reports the right view; for example, if
        // container and image are found but left_btn is not, id equals R.id.left_btn at the throw
        // and right_btn and title are never looked up.
        int id = R.id.container;
        ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.container);
        if (container != null) {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
            if (image != null) {
                id = R.id.left_btn;
                TextView leftBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.left_btn);
                if (leftBtn != null) {
                    id = R.id.right_btn;
                    TextView rightBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.right_btn);
                    if (rightBtn != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                        if (title != null) {
                            // All five children were found; the root passed to bind must be a
                            // FrameLayout or this cast throws ClassCastException.
                            return new LayoutFeatureGuideDialogBinding((FrameLayout) rootView, container, image, leftBtn, rightBtn, title);
                        }
                    }
                }
            }
        }
        // The resource name of the ID left in id makes the exception name the first missing view.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
