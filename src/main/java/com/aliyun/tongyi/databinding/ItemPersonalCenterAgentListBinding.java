/*
 * Gives typed access to the image and name views of the item_personal_center_agent_list layout,
 * whose root is a CardView. The inflate overloads create the view and call bind, which finds the
 * image, casts the root, then finds the name, throwing on the first failure. The root CardView is
 * exposed both through getRoot and through the public layout field.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ItemPersonalCenterAgentListBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ivImg;

    /**
     * The same object as rootView; bind casts the root once for this field and again in the
     * constructor call.
     */
    @NonNull
    public final CardView layout;

    @NonNull
    public final TextView tvName;

    private ItemPersonalCenterAgentListBinding(@NonNull CardView rootView,
            @NonNull ImageView ivImg,
            @NonNull CardView layout,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivImg = ivImg;
        this.layout = layout;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPersonalCenterAgentListBinding bind(@NonNull View rootView) {
        // The image is looked up before the root is cast, so a layout missing iv_img reports that
        // ID rather than a ClassCastException.
        int id = R.id.iv_img;
        ImageView ivImg = rootView.findViewById(id);
        if (ivImg == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // A root that is not a CardView fails here with ClassCastException, after the image check
        // and before the name is looked up.
        CardView layout = (CardView) rootView;

        id = R.id.tv_name;
        TextView tvName = rootView.findViewById(id);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        return new ItemPersonalCenterAgentListBinding((CardView) rootView, ivImg, layout, tvName);
    }

    @NonNull
    public static ItemPersonalCenterAgentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPersonalCenterAgentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation; attaching is left to the
        // check below.
        View root = inflater.inflate(R.layout.item_personal_center_agent_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
