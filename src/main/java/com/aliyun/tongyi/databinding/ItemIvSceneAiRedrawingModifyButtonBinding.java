/*
 * Binds the modify-button item layout, whose root LinearLayout also serves as the button
 * container, and exposes that container plus a thumbnail image and a title text. inflate builds
 * the tree from R.layout.item_iv_scene_ai_redrawing_modify_button, attaches it to a parent only on
 * request, and passes the root to bind. bind resolves the two child views by ID and throws a
 * NullPointerException naming the first absent one. Any public method can be taken over by the
 * $surgeonFlag hook when InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * A view binding for the `item_iv_scene_ai_redrawing_modify_button.xml` layout, providing access to its UI elements.
 */
public final class ItemIvSceneAiRedrawingModifyButtonBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    /**
     * Refers to the same LinearLayout as rootView, so changes made through flButton act on the
     * item root itself.
     */
    @NonNull
    public final LinearLayout flButton;
    @NonNull
    public final ImageView ivThumb;
    @NonNull
    public final TextView tvTitle;

    private ItemIvSceneAiRedrawingModifyButtonBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout flButton,
            @NonNull ImageView ivThumb,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.flButton = flButton;
        this.ivThumb = ivThumb;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "972683159")) {
            return (LinearLayout) surgeon.surgeon$dispatch("972683159", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemIvSceneAiRedrawingModifyButtonBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1015740786")) {
            return (ItemIvSceneAiRedrawingModifyButtonBinding) surgeon.surgeon$dispatch("1015740786", new Object[]{inflater});
        }
        // Convenience overload with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIvSceneAiRedrawingModifyButtonBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-480632603")) {
            return (ItemIvSceneAiRedrawingModifyButtonBinding) surgeon.surgeon$dispatch("-480632603", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false, so the item, not the parent, goes to bind; addView follows only
        // when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_iv_scene_ai_redrawing_modify_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIvSceneAiRedrawingModifyButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1028720194")) {
            return (ItemIvSceneAiRedrawingModifyButtonBinding) surgeon.surgeon$dispatch("-1028720194", new Object[]{rootView});
        }
        int id;
        missingId:
        {
            // The root is taken as the button container without any ID lookup, so no missing-ID
            // error can come from it; a root that is not a LinearLayout fails here with
            // ClassCastException.
            LinearLayout flButton = (LinearLayout) rootView;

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

            // The same view is passed twice: once as the root that getRoot returns and once as
            // flButton.
            return new ItemIvSceneAiRedrawingModifyButtonBinding(flButton, flButton, ivThumb, tvTitle);
        }
		// id holds iv_thumb or tv_title, whichever lookup failed first; if both are missing, only
		// iv_thumb is reported.
		String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
