/*
 * Gives typed access to the icon, label and background of the item_panel_sub layout. The inflate
 * overloads build the layout and hand its root to bind, which resolves the icon and label by ID
 * and throws a NullPointerException naming the first ID that has no view. The root RelativeLayout
 * doubles as flBg, so the instance holds three distinct views behind four fields.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ItemPanelSubBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the root itself, since bind passes one object for both this field and rootView.
     */
    @NonNull
    public final RelativeLayout flBg;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvLabel;

    private ItemPanelSubBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout flBg,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.flBg = flBg;
        this.ivIcon = ivIcon;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPanelSubBinding bind(@NonNull View rootView) {
        // Casting first means a wrong root type is reported as ClassCastException before either
        // child is looked up.
        RelativeLayout root = (RelativeLayout) rootView;
        
        int id = R.id.iv_icon;
        ImageView ivIcon = rootView.findViewById(id);
        // findViewById searches the root's whole subtree, so the icon may sit at any depth; only
        // its absence throws.
        if (ivIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_label;
        TextView tvLabel = rootView.findViewById(id);
        if (tvLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        return new ItemPanelSubBinding(root, root, ivIcon, tvLabel);
    }

    @NonNull
    public static ItemPanelSubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPanelSubBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must not be null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.item_panel_sub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
