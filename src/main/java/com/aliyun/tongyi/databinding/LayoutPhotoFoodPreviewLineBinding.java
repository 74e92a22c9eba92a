/*
 * Holds typed references to the views of the layout_photo_food_preview_line layout. That layout
 * has a ConstraintLayout root with a tips container, three image views, a bottom tips row, an
 * included corner layout and two text views. Callers either inflate the layout with one of the two
 * inflate methods or pass an already inflated root to bind. Both routes end in bind, which looks
 * up each required child, builds the nested corner binding and throws a NullPointerException
 * naming the first child it cannot find. Each public method first hands the call to the
 * $surgeonFlag handler and returns that result instead when InstrumentAPI.support accepts the
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutPhotoFoodPreviewLineBinding implements ViewBinding {
    /**
     * Static handler shared by all instances and read at the top of every method. When
     * InstrumentAPI.support accepts a method's key, surgeon$dispatch gets that method's arguments
     * in an Object array, and its result, cast back, replaces the normal body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Root of the inflated hierarchy. It is kept private and exposed only through getRoot, as the
     * ViewBinding contract requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout focusTips;

    @NonNull
    public final ImageView ivFocus;

    @NonNull
    public final ImageView ivTipsRightIcon;

    @NonNull
    public final ImageView ivTipsThumb;

    @NonNull
    public final LinearLayout llBottomTips;

    /**
     * Holds a binding object, not a raw View: bind wraps the child found under photo_food_corner
     * with LayoutPhotoFoodCornerBinding.bind.
     */
    @NonNull
    public final LayoutPhotoFoodCornerBinding photoFoodCorner;

    @NonNull
    public final TextView tvFocusTips;

    @NonNull
    public final TextView tvTipsText;

    /**
     * Private, so instances come only from bind, and only after every required child was found; no
     * field of a constructed binding is null.
     */
    private LayoutPhotoFoodPreviewLineBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout focusTips, @NonNull ImageView ivFocus,
            @NonNull ImageView ivTipsRightIcon, @NonNull ImageView ivTipsThumb,
            @NonNull LinearLayout llBottomTips, @NonNull LayoutPhotoFoodCornerBinding photoFoodCorner,
            @NonNull TextView tvFocusTips, @NonNull TextView tvTipsText) {
        this.rootView = rootView;
        this.focusTips = focusTips;
        this.ivFocus = ivFocus;
        this.ivTipsRightIcon = ivTipsRightIcon;
        this.ivTipsThumb = ivTipsThumb;
        this.llBottomTips = llBottomTips;
        this.photoFoodCorner = photoFoodCorner;
        this.tvFocusTips = tvFocusTips;
        this.tvTipsText = tvTipsText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-917784338")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-917784338", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutPhotoFoodPreviewLineBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1955106840")) {
            return (LayoutPhotoFoodPreviewLineBinding) surgeon.surgeon$dispatch("1955106840", new Object[]{inflater});
        }
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPhotoFoodPreviewLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1364691131")) {
            return (LayoutPhotoFoodPreviewLineBinding) surgeon.surgeon$dispatch("-1364691131", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is passed as false so that inflate returns the layout root, not the parent.
        // The parent, if given, only supplies layout params, and attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.layout_photo_food_preview_line, parent, false);
        // Passing true requires a non-null parent, because parent is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhotoFoodPreviewLineBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-596051234")) {
            return (LayoutPhotoFoodPreviewLineBinding) surgeon.surgeon$dispatch("-596051234", new Object[]{rootView});
        }
        // missingId is set to each id just before that id is looked up, so whichever lookup
        // returns null first is the id reported by the fall-through below. The lookups run in
        // field order, from focus_tips through tv_tips_text.
        int missingId = R.id.focus_tips;
        RelativeLayout focusTips = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.focus_tips);
        if (focusTips != null) {
            missingId = R.id.iv_focus;
            ImageView ivFocus = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_focus);
            if (ivFocus != null) {
                missingId = R.id.iv_tips_right_icon;
                ImageView ivTipsRightIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_tips_right_icon);
                if (ivTipsRightIcon != null) {
                    missingId = R.id.iv_tips_thumb;
                    ImageView ivTipsThumb = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_tips_thumb);
                    if (ivTipsThumb != null) {
                        missingId = R.id.ll_bottom_tips;
                        LinearLayout llBottomTips = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_bottom_tips);
                        if (llBottomTips != null) {
                            missingId = R.id.photo_food_corner;
                            View photoFoodCorner = ViewBindings.findChildViewById(rootView, R.id.photo_food_corner);
                            if (photoFoodCorner != null) {
                                // Any exception from the nested bind propagates from here, before
                                // tv_focus_tips is looked up.
                                LayoutPhotoFoodCornerBinding photoFoodCornerBind = LayoutPhotoFoodCornerBinding.bind(photoFoodCorner);
                                missingId = R.id.tv_focus_tips;
                                TextView tvFocusTips = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_focus_tips);
                                if (tvFocusTips != null) {
                                    missingId = R.id.tv_tips_text;
                                    TextView tvTipsText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_tips_text);
                                    if (tvTipsText != null) {
                                        // The root is cast to ConstraintLayout, so a root of
                                        // another type fails with ClassCastException even when
                                        // every child exists.
                                        return new LayoutPhotoFoodPreviewLineBinding((ConstraintLayout) rootView, focusTips, ivFocus, ivTipsRightIcon, ivTipsThumb, llBottomTips, photoFoodCornerBind, tvFocusTips, tvTipsText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if iv_tips_thumb is absent,
        // missingId was last set to R.id.iv_tips_thumb, and the message ends with that id's
        // resource name.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
