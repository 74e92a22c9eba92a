/*
 * Gives typed access to the views of the item_panel layout: a FrameLayout background, an icon and
 * a label under a RelativeLayout root. Both inflate overloads end in bind, which looks up the
 * three children by ID in a fixed order and throws on the first one absent, so a layout that only
 * partly matches never yields an instance. Unlike the two RelativeLayout-based panel items, flBg
 * here is a separate child view and not the root.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ItemPanelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found by R.id.fl_bg inside the root, so changing it affects only that child and leaves
     * rootView untouched.
     */
    @NonNull
    public final FrameLayout flBg;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvLabel;

    private ItemPanelBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout flBg,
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
    public static ItemPanelBinding bind(@NonNull View rootView) {
        
        int id = R.id.fl_bg;
        FrameLayout flBg = rootView.findViewById(id);
        if (flBg == null) {
            // Because fl_bg is checked first, a layout lacking it reports that ID by its full
            // resource name, and the icon and label are never looked up.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.iv_icon;
        ImageView ivIcon = rootView.findViewById(id);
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

        // The root is cast only here, after all three lookups succeed, so a root that is not a
        // RelativeLayout passes every check and then fails with ClassCastException.
        return new ItemPanelBinding((RelativeLayout) rootView, flBg, ivIcon, tvLabel);
    }

    @NonNull
    public static ItemPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the inflater read layout params against the
        // parent without adding the view twice; addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.item_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
