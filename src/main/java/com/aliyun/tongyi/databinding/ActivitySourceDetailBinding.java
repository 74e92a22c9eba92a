/*
 * Wraps the source detail layout in an object whose final fields point at two ImageViews and four
 * TextViews found under a LinearLayout root. Callers either inflate the layout through one of the
 * two inflate methods or hand an already inflated root to bind. Both paths end in bind, which
 * finds each view under the root and fails with a NullPointerException naming the first absent id.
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
 * Typed handles to the views of R.layout.activity_source_detail.
 */
public final class ActivitySourceDetailBinding implements ViewBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView ivLink;
    @NonNull
    public final TextView tvAuthor;
    @NonNull
    public final TextView tvSource;
    @NonNull
    public final TextView tvSummary;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private so that instances come only from bind, after every view has been found non-null.
     */
    private ActivitySourceDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView ivLink, @NonNull TextView tvAuthor, @NonNull TextView tvSource, @NonNull TextView tvSummary, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.ivLink = ivLink;
        this.tvAuthor = tvAuthor;
        this.tvSource = tvSource;
        this.tvSummary = tvSummary;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivitySourceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySourceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving the parent lets the inflater build the root's layout params from it, while false
        // defers attaching; with no parent the root's own layout params are not applied. If
        // attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_source_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySourceDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks out of this labeled block with id still set to the id just tried, so
        // the error below names that one. Checks run in alphabetical order from btn_back to
        // tv_title, so if tv_author and tv_title were both absent the message would name
        // tv_author.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.iv_link;
            ImageView ivLink = ViewBindings.findChildViewById(rootView, id);
            if (ivLink == null) {
                break missingId;
            }

            id = R.id.tv_author;
            TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthor == null) {
                break missingId;
            }

            id = R.id.tv_source;
            TextView tvSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSource == null) {
                break missingId;
            }

            id = R.id.tv_summary;
            TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvSummary == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActivitySourceDetailBinding((LinearLayout) rootView, btnBack, ivLink, tvAuthor, tvSource, tvSummary, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
