/*
 * Binds the dialog_new_feature layout, which has four named child views under a FrameLayout root.
 * bind looks up each child by id and throws with the resource name of the first one absent, and
 * otherwise builds the instance. The root is held privately for getRoot and also published as the
 * public rootView field, and both refer to the same object. inflate creates the tree, attaches it
 * to a parent on request, and then binds it.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class DialogNewFeatureBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final LinearLayout llContent;

    /**
     * This is the same FrameLayout as rootView_, taken from the root by a cast rather than found
     * by id.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvGot;

    @NonNull
    public final TextView tvTitle;

    private DialogNewFeatureBinding(@NonNull FrameLayout rootView_, @NonNull ImageView ivBg,
                                    @NonNull LinearLayout llContent, @NonNull FrameLayout rootView,
                                    @NonNull TextView tvGot, @NonNull TextView tvTitle) {
        this.rootView_ = rootView_;
        this.ivBg = ivBg;
        this.llContent = llContent;
        this.rootView = rootView;
        this.tvGot = tvGot;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static DialogNewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is left detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing the parent with attach set to false lets the parent shape layout params, while
        // attaching waits for the flag below.
        View root = inflater.inflate(R.layout.dialog_new_feature, parent, false);
        // A true attachToParent requires a non-null parent; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewFeatureBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the failing id, which
        // the message below reports.
        missingId: {
            id = R.id.iv_bg;
            ImageView ivBg = rootView.findViewById(id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            // This cast sits between two lookups but does not change id. A root that is not a
            // FrameLayout throws ClassCastException here, and if tv_got is absent later, the
            // message still names tv_got.
            FrameLayout rootView1 = (FrameLayout) rootView;

            id = R.id.tv_got;
            TextView tvGot = rootView.findViewById(id);
            if (tvGot == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is passed both as rootView_ for getRoot and as rootView1 for the public
            // field.
            return new DialogNewFeatureBinding((FrameLayout) rootView, ivBg, llContent, rootView1, tvGot, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
