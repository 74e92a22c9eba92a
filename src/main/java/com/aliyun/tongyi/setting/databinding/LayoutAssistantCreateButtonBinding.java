/*
 * Wraps the views of the layout_assistant_create_button layout so callers get typed references to
 * its ten child views and the FrameLayout root without repeated lookups. The two inflate methods
 * build the view tree from the layout resource and hand it to bind. bind resolves every child by
 * ID and builds the immutable holder, and it can also be called directly on a tree inflated
 * elsewhere. Each public method first asks InstrumentAPI whether its string key is supported on
 * the current $surgeonFlag; if so, it returns whatever surgeon$dispatch produces instead of
 * running its own body.
 */
package com.aliyun.tongyi.setting.databinding;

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
import com.aliyun.tongyi.setting.R;

/**
 * Instances are built only by bind, so every field holds a view found under the same root and none
 * is null.
 */
public final class LayoutAssistantCreateButtonBinding implements ViewBinding {
    /**
     * Each method reads this field once into a local, so the support check and the dispatch use
     * the same reference even if the static field changes in between.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivArrowLarge;

    @NonNull
    public final ImageView ivRedrawingTitle;

    @NonNull
    public final FrameLayout largeBanner;

    @NonNull
    public final ConstraintLayout smallBanner;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvSubtitleLarge;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleLarge;

    /**
     * Private so that every instance comes from bind, which has already checked each argument for
     * null.
     */
    private LayoutAssistantCreateButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
            @NonNull ImageView ivArrow, @NonNull ImageView ivArrowLarge, @NonNull ImageView ivRedrawingTitle,
            @NonNull FrameLayout largeBanner, @NonNull ConstraintLayout smallBanner, @NonNull TextView tvSubtitle,
            @NonNull TextView tvSubtitleLarge, @NonNull TextView tvTitle, @NonNull TextView tvTitleLarge) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.ivArrow = ivArrow;
        this.ivArrowLarge = ivArrowLarge;
        this.ivRedrawingTitle = ivRedrawingTitle;
        this.largeBanner = largeBanner;
        this.smallBanner = smallBanner;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitleLarge = tvSubtitleLarge;
        this.tvTitle = tvTitle;
        this.tvTitleLarge = tvTitleLarge;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the key is supported, the dispatched result is cast to FrameLayout, and a result of
        // another type throws ClassCastException here.
        if (InstrumentAPI.support(surgeon, "-123512614")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-123512614", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutAssistantCreateButtonBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1572559809")) {
            return (LayoutAssistantCreateButtonBinding) surgeon.surgeon$dispatch("-1572559809", new Object[]{inflater});
        }
        // Passing a null parent and false means the root gets no layout params from a parent and
        // is not attached, so the caller must add it itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAssistantCreateButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1945891378")) {
            return (LayoutAssistantCreateButtonBinding) surgeon.surgeon$dispatch("-1945891378", new Object[]{inflater, parent, attachToParent});
        }
        // Inflates with attachToRoot false even when attaching, so inflate returns the layout's
        // own root rather than the parent, which is what bind needs; the parent still supplies the
        // root's layout params.
        View root = inflater.inflate(R.layout.layout_assistant_create_button, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAssistantCreateButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1136867541")) {
            return (LayoutAssistantCreateButtonBinding) surgeon.surgeon$dispatch("1136867541", new Object[]{rootView});
        }
        // id always holds the ID of the last lookup, so when a lookup returns null and the nested
        // checks fall through, the exception below names exactly that view. For example, if
        // imageView and ivArrow are found but ivArrow_large is missing, id is R.id.ivArrow_large.
        int id = R.id.imageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.ivArrow;
            ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivArrow != null) {
                id = R.id.ivArrow_large;
                ImageView ivArrowLarge = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivArrowLarge != null) {
                    id = R.id.ivRedrawing_title;
                    ImageView ivRedrawingTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivRedrawingTitle != null) {
                        id = R.id.largeBanner;
                        FrameLayout largeBanner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (largeBanner != null) {
                            id = R.id.smallBanner;
                            ConstraintLayout smallBanner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (smallBanner != null) {
                                id = R.id.tvSubtitle;
                                TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvSubtitle != null) {
                                    id = R.id.tvSubtitle_large;
                                    TextView tvSubtitleLarge = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvSubtitleLarge != null) {
                                        id = R.id.tvTitle;
                                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvTitle != null) {
                                            id = R.id.tvTitle_large;
                                            TextView tvTitleLarge = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvTitleLarge != null) {
                                                // The root cast throws ClassCastException if bind is
                                                // given a view that isn't a FrameLayout, even after
                                                // all ten children were found.
                                                return new LayoutAssistantCreateButtonBinding((FrameLayout) rootView, imageView, ivArrow, ivArrowLarge, ivRedrawingTitle, largeBanner, smallBanner, tvSubtitle, tvSubtitleLarge, tvTitle, tvTitleLarge);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
