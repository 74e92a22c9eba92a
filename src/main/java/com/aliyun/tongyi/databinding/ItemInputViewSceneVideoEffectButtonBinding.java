/*
 * Binds the item_input_view_scene_video_effect_button layout, whose CardView root contains a
 * button FrameLayout, a VideoEffectAnimatedImageView, a placeholder image, a title text and a
 * shadow view. inflate creates the tree and passes its root to bind. bind resolves the five
 * children by ID, casts each to its declared type and builds the binding only when all are found.
 * A missing child ends bind with an exception naming its ID, and the static ISurgeon hook may
 * replace any method whose key it supports.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect.VideoEffectAnimatedImageView;

public final class ItemInputViewSceneVideoEffectButtonBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final CardView rootView;

    @NonNull
    public final FrameLayout flButton;

    /**
     * Held as VideoEffectAnimatedImageView, and bind casts to that type. A different class under
     * iv_video_effect therefore fails with ClassCastException rather than the missing-ID
     * exception.
     */
    @NonNull
    public final VideoEffectAnimatedImageView ivVideoEffect;

    @NonNull
    public final ImageView ivVideoEffectPlaceholder;

    @NonNull
    public final TextView tvVideoEffectTitle;

    /**
     * Typed as a plain View, so bind needs no cast for it and accepts any view class under that
     * ID.
     */
    @NonNull
    public final View vVideoEffectShadow;

    private ItemInputViewSceneVideoEffectButtonBinding(@NonNull CardView rootView,
            @NonNull FrameLayout flButton, @NonNull VideoEffectAnimatedImageView ivVideoEffect,
            @NonNull ImageView ivVideoEffectPlaceholder, @NonNull TextView tvVideoEffectTitle,
            @NonNull View vVideoEffectShadow) {
        this.rootView = rootView;
        this.flButton = flButton;
        this.ivVideoEffect = ivVideoEffect;
        this.ivVideoEffectPlaceholder = ivVideoEffectPlaceholder;
        this.tvVideoEffectTitle = tvVideoEffectTitle;
        this.vVideoEffectShadow = vVideoEffectShadow;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1045611878")) {
            return (CardView) surgeon.surgeon$dispatch("-1045611878", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemInputViewSceneVideoEffectButtonBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-670742368")) {
            return (ItemInputViewSceneVideoEffectButtonBinding) surgeon.surgeon$dispatch("-670742368",
                    new Object[]{inflater});
        }
        // Delegates with a null parent and false, which gives a detached root with no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputViewSceneVideoEffectButtonBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1064850691")) {
            return (ItemInputViewSceneVideoEffectButtonBinding) surgeon.surgeon$dispatch("1064850691",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflates unattached even when attachToParent is true, so the returned root is the
        // CardView itself. The addView below attaches it and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_input_view_scene_video_effect_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputViewSceneVideoEffectButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1541851018")) {
            return (ItemInputViewSceneVideoEffectButtonBinding) surgeon.surgeon$dispatch("1541851018",
                    new Object[]{rootView});
        }
        int id;
        // Each step records its ID before the lookup, so breaking out of this block leaves id at
        // the first absent child in the order fl_button, iv_video_effect,
        // iv_video_effect_placeholder, tv_video_effect_title, v_video_effect_shadow.
        missingId: {
            id = R.id.fl_button;
            FrameLayout flButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flButton == null) {
                break missingId;
            }

            id = R.id.iv_video_effect;
            VideoEffectAnimatedImageView ivVideoEffect = (VideoEffectAnimatedImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivVideoEffect == null) {
                break missingId;
            }

            id = R.id.iv_video_effect_placeholder;
            ImageView ivVideoEffectPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivVideoEffectPlaceholder == null) {
                break missingId;
            }

            id = R.id.tv_video_effect_title;
            TextView tvVideoEffectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVideoEffectTitle == null) {
                break missingId;
            }

            id = R.id.v_video_effect_shadow;
            View vVideoEffectShadow = ViewBindings.findChildViewById(rootView, id);
            if (vVideoEffectShadow == null) {
                break missingId;
            }

            // rootView must be a CardView. The cast is checked only here, after all children are
            // found.
            return new ItemInputViewSceneVideoEffectButtonBinding((CardView) rootView, flButton,
                    ivVideoEffect, ivVideoEffectPlaceholder, tvVideoEffectTitle,
                    vVideoEffectShadow);
        }
        // Reached only by break; the numeric id is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
