/*
 * Wraps the item_input_view_scene_menu_button layout, whose root is a LinearLayout, and exposes
 * its button image and button text as typed fields. Callers either inflate the layout, which
 * creates the views and passes the new root to bind, or call bind on a view they already hold.
 * bind looks up both children by ID and builds the binding only if both exist; otherwise it
 * throws, naming the absent ID. Each method first offers the call to the static ISurgeon hook and
 * runs its own body only when the hook does not take it.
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

public final class ItemInputViewSceneMenuButtonBinding implements ViewBinding {
    /**
     * Copied into a local at the start of each method. When InstrumentAPI.support accepts the
     * method's key for it, surgeon$dispatch receives the arguments packed in an Object array, and
     * its cast result is returned in place of the normal body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivButton;

    @NonNull
    public final TextView tvButton;

    private ItemInputViewSceneMenuButtonBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivButton, @NonNull TextView tvButton) {
        this.rootView = rootView;
        this.ivButton = ivButton;
        this.tvButton = tvButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1982430951")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1982430951", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemInputViewSceneMenuButtonBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1474537518")) {
            return (ItemInputViewSceneMenuButtonBinding) surgeon.surgeon$dispatch("1474537518",
                    new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputViewSceneMenuButtonBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "436938021")) {
            return (ItemInputViewSceneMenuButtonBinding) surgeon.surgeon$dispatch("436938021",
                    new Object[]{inflater, parent, attachToParent});
        }
        // The inflater gets parent only for layout params and never attaches the view itself; the
        // addView below does that, so the returned binding's root is always the inflated view. If
        // attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.item_input_view_scene_menu_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputViewSceneMenuButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "984802878")) {
            return (ItemInputViewSceneMenuButtonBinding) surgeon.surgeon$dispatch("984802878",
                    new Object[]{rootView});
        }
        int id;
        missingId: {
            id = R.id.iv_button;
            ImageView ivButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivButton == null) {
                break missingId;
            }

            id = R.id.tv_button;
            TextView tvButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            return new ItemInputViewSceneMenuButtonBinding((LinearLayout) rootView, ivButton,
                    tvButton);
        }
        // Reached only through break, with id still set to the first ID that was not found. For
        // example, if iv_button resolves but tv_button does not, the message names tv_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
