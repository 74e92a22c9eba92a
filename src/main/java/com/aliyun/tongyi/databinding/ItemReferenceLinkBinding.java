/*
 * Binds item_reference_link by inflating its contents directly into a caller-supplied parent and
 * then searching that parent for five ids, one ImageView and four TextViews. There is no
 * parentless inflate and no attach flag, because the parent always receives the views. Calling
 * inflate twice on the same parent adds a second set of views, and bind then returns the first
 * set, because the parent's children are searched in order.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Inflates item_reference_link (a merge layout) straight into a parent and binds that parent, so
 * getRoot() returns the parent.
 */
public final class ItemReferenceLinkBinding implements ViewBinding {
    @NonNull
    public final ImageView ivLink;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvLinkContent;
    @NonNull
    public final TextView tvLinkTag;
    @NonNull
    public final TextView tvTitle;
    /**
     * Typed as View because it is whatever view the caller passed in, so no cast is needed
     * anywhere.
     */
    @NonNull
    private final View rootView;

    /**
     * tvContent, tvLinkContent, tvLinkTag and tvTitle are four TextViews in a row, so their order
     * in the call from bind must match this list exactly.
     */
    private ItemReferenceLinkBinding(@NonNull View rootView, @NonNull ImageView ivLink, @NonNull TextView tvContent, @NonNull TextView tvLinkContent, @NonNull TextView tvLinkTag, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivLink = ivLink;
        this.tvContent = tvContent;
        this.tvLinkContent = tvLinkContent;
        this.tvLinkTag = tvLinkTag;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemReferenceLinkBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not enforced at run time, so this check gives a named NullPointerException
        // before the inflater is touched.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null parent, which is what lets the layout's
        // children be added straight into parent.
        inflater.inflate(R.layout.item_reference_link, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemReferenceLinkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_link;
            // If parent already held a view with the iv_link id before inflating, that earlier
            // child is found first, because children are searched in order.
            ImageView ivLink = ViewBindings.findChildViewById(rootView, id);
            if (ivLink == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_link_content;
            TextView tvLinkContent = ViewBindings.findChildViewById(rootView, id);
            if (tvLinkContent == null) {
                break missingId;
            }

            id = R.id.tv_link_tag;
            TextView tvLinkTag = ViewBindings.findChildViewById(rootView, id);
            if (tvLinkTag == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // No cast is applied to the root, so any View that contains all five ids can be bound.
            return new ItemReferenceLinkBinding(rootView, ivLink, tvContent, tvLinkContent, tvLinkTag, tvTitle);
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
