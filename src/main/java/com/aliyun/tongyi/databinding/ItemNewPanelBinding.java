/*
 * Gives typed access to the icon, label and background views of the item_new_panel layout. Either
 * inflate overload builds the layout and passes its root to bind, which finds the icon and then
 * the label by ID, throws on the first one absent, and stores every reference in an instance whose
 * fields never change. The root RelativeLayout is stored twice, once as the root and once as flBg.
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

public final class ItemNewPanelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the same object as rootView, because bind passes the root for both, so a background
     * or listener set here applies to the whole item.
     */
    @NonNull
    public final RelativeLayout flBg;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvLabel;

    private ItemNewPanelBinding(@NonNull RelativeLayout rootView,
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
    public static ItemNewPanelBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException even when both children are present.
        RelativeLayout root = (RelativeLayout) rootView;
        
        int id = R.id.iv_icon;
        ImageView ivIcon = rootView.findViewById(id);
        if (ivIcon == null) {
            // The message is the fixed prefix followed by the full resource name of the missing
            // ID, and the label lookup below is never reached.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_label;
        TextView tvLabel = rootView.findViewById(id);
        if (tvLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        return new ItemNewPanelBinding(root, root, ivIcon, tvLabel);
    }

    @NonNull
    public static ItemNewPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can build layout params for the root; attaching
        // happens separately below, so passing true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_new_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
