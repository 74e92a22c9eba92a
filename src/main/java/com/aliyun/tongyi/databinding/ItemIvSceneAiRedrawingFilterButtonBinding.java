/*
 * Wraps an inflated filter-button item whose root is a CardView, holding its frame, thumbnail,
 * title, selection and shadow views. inflate builds the tree from
 * R.layout.item_iv_scene_ai_redrawing_filter_button, adds it to a parent only on request, and
 * hands the root to bind. bind looks up each required child by ID and either builds the binding or
 * throws, naming the first missing ID. Every public method first asks InstrumentAPI whether the
 * static $surgeonFlag hook handles that method's key. If it does, the hook's result is returned
 * and the normal body is skipped.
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

/**
 * A view binding for the `item_iv_scene_ai_redrawing_filter_button.xml` layout, providing access to its UI elements.
 */
public final class ItemIvSceneAiRedrawingFilterButtonBinding implements ViewBinding {
    /**
     * One static hook shared by every instance and factory method; each method reads it once into
     * a local so the support check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final CardView rootView;
    @NonNull
    public final FrameLayout flButton;
    @NonNull
    public final ImageView ivThumb;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vSelected;
    @NonNull
    public final View vShadow;

    private ItemIvSceneAiRedrawingFilterButtonBinding(
            @NonNull CardView rootView,
            @NonNull FrameLayout flButton,
            @NonNull ImageView ivThumb,
            @NonNull TextView tvTitle,
            @NonNull View vSelected,
            @NonNull View vShadow
    ) {
        this.rootView = rootView;
        this.flButton = flButton;
        this.ivThumb = ivThumb;
        this.tvTitle = tvTitle;
        this.vSelected = vSelected;
        this.vShadow = vShadow;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1881110663")) {
            // When the hook supports this method's string key, the arguments are packed into an
            // Object array (here just the instance) and the cast result replaces the method's own
            // return.
            return (CardView) surgeon.surgeon$dispatch("1881110663", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemIvSceneAiRedrawingFilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-707350034")) {
            return (ItemIvSceneAiRedrawingFilterButtonBinding) surgeon.surgeon$dispatch("-707350034", new Object[]{inflater});
        }
        // Delegates with no parent and attachToParent false, so the returned root has no parent
        // and no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIvSceneAiRedrawingFilterButtonBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "978134693")) {
            return (ItemIvSceneAiRedrawingFilterButtonBinding) surgeon.surgeon$dispatch("978134693", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false even when attaching, so parent only supplies layout params and the
        // item root itself, not the parent, is returned and passed to bind.
        View root = inflater.inflate(R.layout.item_iv_scene_ai_redrawing_filter_button, parent, false);
        if (attachToParent) {
            // parent is dereferenced only here, so a null parent works only while attachToParent
            // is false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIvSceneAiRedrawingFilterButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-758722306")) {
            return (ItemIvSceneAiRedrawingFilterButtonBinding) surgeon.surgeon$dispatch("-758722306", new Object[]{rootView});
        }
        int id;
        // The labeled block lets each failed lookup break out with id still holding the resource
        // ID being searched; falling off the end never happens, because success returns inside the
        // block.
        missingId:
        {
            id = R.id.fl_button;
            // Lookups run under the root in the order fl_button, iv_thumb, tv_title, v_selected,
            // v_shadow, and that order decides which ID is reported when several are missing.
            FrameLayout flButton = ViewBindings.findChildViewById(rootView, R.id.fl_button);
            if (flButton == null) {
                break missingId;
            }

            id = R.id.iv_thumb;
            ImageView ivThumb = ViewBindings.findChildViewById(rootView, R.id.iv_thumb);
            if (ivThumb == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_selected;
            View vSelected = ViewBindings.findChildViewById(rootView, R.id.v_selected);
            if (vSelected == null) {
                break missingId;
            }

            id = R.id.v_shadow;
            View vShadow = ViewBindings.findChildViewById(rootView, R.id.v_shadow);
            if (vShadow == null) {
                break missingId;
            }

            // The cast requires the bound root to be a CardView; any other root type raises
            // ClassCastException instead of the missing-view error.
            return new ItemIvSceneAiRedrawingFilterButtonBinding((CardView) rootView, flButton, ivThumb, tvTitle, vSelected, vShadow);
        }
		// Reached only through a break; getResourceName turns the numeric id into its
		// package:type/name form, so a missing v_selected is reported by that full name after the
		// fixed prefix.
		String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
