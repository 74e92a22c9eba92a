/*
 * Binds the transform canvas screen layout, which has a RelativeLayout root with an ImageView, a
 * TranslateCanvasView and two RelativeLayouts. inflate builds the tree and always routes through
 * bind. bind checks that all four children exist before constructing the binding, so callers can
 * read each public field without null checks.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.view.TranslateCanvasView;

public final class ActivityTransformCanvasLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backImg;

    @NonNull
    public final RelativeLayout bottomMenuLayout;

    @NonNull
    public final TranslateCanvasView tiView;

    @NonNull
    public final RelativeLayout titleBar;

    private ActivityTransformCanvasLayoutBinding(@NonNull RelativeLayout rootView,
                                                 @NonNull ImageView backImg,
                                                 @NonNull RelativeLayout bottomMenuLayout,
                                                 @NonNull TranslateCanvasView tiView,
                                                 @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.bottomMenuLayout = bottomMenuLayout;
        this.tiView = tiView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTransformCanvasLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTransformCanvasLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching so the same root is returned either way. parent
        // is used only for layout params and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_transform_canvas_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTransformCanvasLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block means one lookup returned null, and id then holds that view's
        // resource id. For example, a layout with back_img and bottom_menu_layout but no ti_view
        // stops at ti_view and never checks title_bar.
        missingId:
        {
            id = R.id.back_img;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.bottom_menu_layout;
            RelativeLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomMenuLayout == null) {
                break missingId;
            }

            id = R.id.ti_view;
            TranslateCanvasView tiView = ViewBindings.findChildViewById(rootView, id);
            if (tiView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException.
            return new ActivityTransformCanvasLayoutBinding((RelativeLayout) rootView, backImg,
                    bottomMenuLayout, tiView, titleBar);
        }
        // Converts the id to its full resource name so the exception says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
