/*
 * Binds one row of the model popup menu, a LinearLayout with four children that have ids. inflate
 * makes a detached row, adds it to parent if asked, and passes its root to bind. bind finds the
 * children through nested checks in the order iv_select, tv_new_tag, tv_subtitle, tv_title, and
 * builds the binding only when all four exist.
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
 * Binding of layout_chat_popup_menu_item2, one row of the model menu: title, subtitle, the
 * change tag and the check mark of the picked model.
 */
public final class LayoutChatPopupMenuItem2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final TextView tvNewTag;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, after each view has been found.
     */
    private LayoutChatPopupMenuItem2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelect,
            @NonNull TextView tvNewTag, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivSelect = ivSelect;
        this.tvNewTag = tvNewTag;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static LayoutChatPopupMenuItem2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With false, the returned view is the row's root and not parent, which is what bind must
        // receive.
        View root = inflater.inflate(R.layout.layout_chat_popup_menu_item2, parent, false);
        // parent must be non-null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChatPopupMenuItem2Binding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when any check fails the throw below reports the
        // last id tried, which is the missing one.
        int id = R.id.iv_select;
        ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
        if (ivSelect != null) {
            id = R.id.tv_new_tag;
            TextView tvNewTag = ViewBindings.findChildViewById(rootView, id);
            if (tvNewTag != null) {
                id = R.id.tv_subtitle;
                TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
                if (tvSubtitle != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        return new LayoutChatPopupMenuItem2Binding((LinearLayout) rootView, ivSelect, tvNewTag, tvSubtitle, tvTitle);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; e.g. with iv_select and tv_new_tag found but
        // tv_subtitle absent, id is R.id.tv_subtitle and its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
