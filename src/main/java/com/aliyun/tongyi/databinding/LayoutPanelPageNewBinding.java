/*
 * Gives typed access to the item container, drag icon and sub-item containers of the
 * layout_panel_page_new layout under a LinearLayout root. The inflate overloads build the layout
 * and call bind, which looks up item_container and iv_drag_icon, casts the root, then looks up
 * sub_item_container and sub_item_layout, throwing on the first failure. The root also serves as
 * pageContainer, so the instance holds five distinct views behind six fields.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

/**
 * LayoutPanelPageNew项目的ViewBinding
 */
public final class LayoutPanelPageNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by R.id.item_container anywhere in the root's subtree; it is a child and not the
     * root.
     */
    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final ImageView ivDragIcon;

    /**
     * The same object as rootView; bind assigns the cast root here instead of looking up an ID.
     */
    @NonNull
    public final LinearLayout pageContainer;

    @NonNull
    public final LinearLayout subItemContainer;

    @NonNull
    public final LinearLayout subItemLayout;

    private LayoutPanelPageNewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemContainer,
            @NonNull ImageView ivDragIcon,
            @NonNull LinearLayout pageContainer,
            @NonNull LinearLayout subItemContainer,
            @NonNull LinearLayout subItemLayout) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.ivDragIcon = ivDragIcon;
        this.pageContainer = pageContainer;
        this.subItemContainer = subItemContainer;
        this.subItemLayout = subItemLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPanelPageNewBinding bind(@NonNull View rootView) {

        // Each lookup throws a NullPointerException naming the missing ID by its full resource
        // name, and the steps after it never run.
        int id = R.id.item_container;
        LinearLayout itemContainer = rootView.findViewById(id);
        if (itemContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.iv_drag_icon;
        ImageView ivDragIcon = rootView.findViewById(id);
        if (ivDragIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // A root of another type passes the first two lookups and fails here with
        // ClassCastException before the sub-item views are checked.
        LinearLayout pageContainer = (LinearLayout) rootView;

        id = R.id.sub_item_container;
        LinearLayout subItemContainer = rootView.findViewById(id);
        if (subItemContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // sub_item_layout is checked last, so it is reported missing only when every earlier view
        // exists and the root is a LinearLayout.
        id = R.id.sub_item_layout;
        LinearLayout subItemLayout = rootView.findViewById(id);
        if (subItemLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        return new LayoutPanelPageNewBinding((LinearLayout) rootView, itemContainer, ivDragIcon,
                pageContainer, subItemContainer, subItemLayout);
    }

    @NonNull
    public static LayoutPanelPageNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPanelPageNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the parent's layout params on the root, and addView
        // below attaches it only when asked; a true flag with a null parent throws there.
        View root = inflater.inflate(R.layout.layout_panel_page_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
