/*
 * Wraps the reference bottom sheet layout: a LinearLayout root holding a title container, an icon
 * and four TextViews. Callers either inflate the layout through one of the two inflate overloads
 * or pass an already inflated tree to bind. Both paths end in bind, which resolves six ids in
 * order and stores the views in final fields. A missing id stops the lookup at that point and
 * surfaces as a NullPointerException rather than a null field, so every public field is non-null
 * once an instance exists.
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

import com.aliyun.tongyi.R;

/**
 * Typed handles to the views of R.layout.layout_reference_bottom_sheet.
 */
public final class LayoutReferenceBottomSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout layoutTitleContainer;
    @NonNull
    public final ImageView ivTitleIcon;
    @NonNull
    public final TextView tvContentBody;
    @NonNull
    public final TextView tvContentDescription;
    @NonNull
    public final TextView tvContentTitle;
    @NonNull
    public final TextView tvTitle;
    /**
     * Reachable only through getRoot, which returns it as the concrete LinearLayout type rather
     * than as a plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    private LayoutReferenceBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutTitleContainer, @NonNull ImageView ivTitleIcon, @NonNull TextView tvContentBody, @NonNull TextView tvContentDescription, @NonNull TextView tvContentTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.layoutTitleContainer = layoutTitleContainer;
        this.ivTitleIcon = ivTitleIcon;
        this.tvContentBody = tvContentBody;
        this.tvContentDescription = tvContentDescription;
        this.tvContentTitle = tvContentTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static LayoutReferenceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching. The returned root has
        // no parent, and the caller must add it somewhere for it to be shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutReferenceBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. Inflating with true would
        // return the parent instead of the sheet root, and bind would then search and cast
        // starting from the parent.
        View root = inflater.inflate(R.layout.layout_reference_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutReferenceBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run top to bottom and the first failure breaks out. If both tv_content_title and
        // tv_title were absent, only tv_content_title would be named.
        missingId: {
            id = R.id.layout_title_container;
            LinearLayout layoutTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleContainer == null) {
                break missingId;
            }

            id = R.id.iv_title_icon;
            ImageView ivTitleIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleIcon == null) {
                break missingId;
            }

            id = R.id.tv_content_body;
            TextView tvContentBody = ViewBindings.findChildViewById(rootView, id);
            if (tvContentBody == null) {
                break missingId;
            }

            id = R.id.tv_content_description;
            TextView tvContentDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvContentDescription == null) {
                break missingId;
            }

            id = R.id.tv_content_title;
            TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContentTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutReferenceBottomSheetBinding((LinearLayout) rootView, layoutTitleContainer, ivTitleIcon, tvContentBody, tvContentDescription, tvContentTitle, tvTitle);
        }
        // Reached only through a break, with id still holding the resource id of the lookup that
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
