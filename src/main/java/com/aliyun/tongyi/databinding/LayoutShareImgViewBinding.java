/*
 * Binds the share image view layout, whose views are inflated directly into a parent supplied by
 * the caller rather than under a root of their own. inflate therefore needs a non-null parent: it
 * adds the layout's views to that parent and then runs bind on it, so the five lookups search the
 * parent's whole subtree. The bound view is stored as a plain View with no cast, because it is
 * whatever container the caller gave.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Inflates layout_share_img_view (a merge layout) straight into a parent and binds that parent, so
 * getRoot() returns the parent.
 */
public final class LayoutShareImgViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout contentView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final ImageView qrCode;
    @NonNull
    public final ScrollView scrollView;
    /**
     * Typed as View so that bind can accept any container; getRoot returns it unchanged.
     */
    @NonNull
    private final View rootView;

    private LayoutShareImgViewBinding(@NonNull View rootView, @NonNull ConstraintLayout contentView, @NonNull ImageView imageView, @NonNull FrameLayout progressLayout, @NonNull ImageView qrCode, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.imageView = imageView;
        this.progressLayout = progressLayout;
        this.qrCode = qrCode;
        this.scrollView = scrollView;
    }

    @NonNull
    public static LayoutShareImgViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not enforced at run time. This check makes a null parent fail here, with the
        // message "parent", instead of deeper inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, the inflater attaches the content to parent and
        // returns parent. That return value is not needed, because parent is bound next.
        inflater.inflate(R.layout.layout_share_img_view, parent);
        // Lookups start from parent. If parent already holds a view with one of these ids, such as
        // an earlier copy from a second inflate call, the first match in child order is the one
        // bound.
        return bind(parent);
    }

    @NonNull
    public static LayoutShareImgViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_view;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.qr_code;
            ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // No cast is made, so any View that holds the five ids is accepted.
            return new LayoutShareImgViewBinding(rootView, contentView, imageView, progressLayout, qrCode, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
