/*
 * Binds the three-view row of the agent chat model menu, built like the four-view row but without
 * the tag. The row is inflated detached and added to parent if asked. bind then checks iv_select,
 * tv_subtitle and tv_title in that order before it builds the binding.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binding of layout_chat_popup_menu_item, one row of the agent chat's model menu: title, subtitle
 * and the check mark.
 */
public final class LayoutChatPopupMenuItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;

    private LayoutChatPopupMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelect,
            @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivSelect = ivSelect;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static LayoutChatPopupMenuItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the row's root, which bind casts.
        View root = inflater.inflate(R.layout.layout_chat_popup_menu_item, parent, false);
        // parent must be non-null when this is set.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChatPopupMenuItemBinding bind(@NonNull View rootView) {
        // Keeping the current id in one variable lets the single throw below name whichever lookup
        // failed.
        int id = R.id.iv_select;
        ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
        if (ivSelect != null) {
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle != null) {
                id = R.id.tv_title;
                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                if (tvTitle != null) {
                    // The cast requires the root to be a LinearLayout.
                    return new LayoutChatPopupMenuItemBinding((LinearLayout) rootView, ivSelect, tvSubtitle, tvTitle);
                }
            }
        }
        // E.g. if only iv_select is found, id is R.id.tv_subtitle here, and tv_title is never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
