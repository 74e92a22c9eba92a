/*
 * Gives typed access to the item_recommend_case_button layout: a LinearLayout root and three
 * descendants, two ImageViews and one TextView. inflate creates the tree and passes its root to
 * bind. bind finds each id in turn and either builds the binding or throws a NullPointerException
 * naming the first id not found.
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
 * Binding for item_recommend_case_button, one button of the camera's recommended cases: the
 * thumbnail, the title and the "new" tag.
 */
public final class ItemRecommendCaseButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivNewTag;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvTitle;

    /**
     * ivNewTag and ivThumbnail are both ImageViews and adjacent, so exchanging them in the call
     * from bind would compile and swap the tag and thumbnail views.
     */
    private ItemRecommendCaseButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNewTag,
            @NonNull ImageView ivThumbnail, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivNewTag = ivNewTag;
        this.ivThumbnail = ivThumbnail;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecommendCaseButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecommendCaseButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params only; attachToRoot false keeps the returned view as the
        // layout root that bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.item_recommend_case_button, parent, false);
        // Passing true with a null parent is not allowed, as parent is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecommendCaseButtonBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run as iv_new_tag, iv_thumbnail, tv_title; when several are absent, id is left
        // on the earliest one and that is the name reported.
        missingId: {
            id = R.id.iv_new_tag;
            ImageView ivNewTag = ViewBindings.findChildViewById(rootView, id);
            if (ivNewTag == null) {
                break missingId;
            }
            id = R.id.iv_thumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The LinearLayout cast comes only after all three views are found, so a differently
            // typed root throws ClassCastException here.
            return new ItemRecommendCaseButtonBinding((LinearLayout) rootView, ivNewTag, ivThumbnail, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
