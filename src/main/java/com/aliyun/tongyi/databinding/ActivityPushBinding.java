/*
 * Binds the views of the activity_push layout to typed fields, so callers reach them without
 * looking each one up again. A caller either inflates the layout, which then passes the new root
 * to bind, or hands an already inflated root straight to bind. bind looks up each required child
 * by id in a fixed order and stops at the first one that is absent, throwing with that id's
 * resource name. An instance is built only once every lookup succeeds. The included network-error
 * layout is exposed as its own binding object rather than as a plain View.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ActivityPushBinding implements ViewBinding {
    /**
     * This is the same object that bind received, cast to ConstraintLayout, and getRoot hands it
     * back so the caller can set it as content or attach it elsewhere.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBackBtn;

    /**
     * This is a nested binding built over the included view, not the View itself, so that layout's
     * children are reached through this object.
     */
    @NonNull
    public final LayoutNetworkErrorBinding layoutNetworkError;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final WebView webviewPush;

    private ActivityPushBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackBtn,
                                @NonNull LayoutNetworkErrorBinding layoutNetworkError, @NonNull Toolbar toolbar,
                                @NonNull TextView toolbarTitle, @NonNull WebView webviewPush) {
        this.rootView = rootView;
        this.ivBackBtn = ivBackBtn;
        this.layoutNetworkError = layoutNetworkError;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.webviewPush = webviewPush;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent is passed with attach set to false, so LayoutInflater can build layout params
        // from the parent while the actual attaching is left to the flag below.
        View root = inflater.inflate(R.layout.activity_push, parent, false);
        // A true attachToParent requires a non-null parent; with a null parent, addView is called
        // on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPushBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, and id still holds the failing id. For
        // example, if toolbar and webview_push are both absent, the search stops at toolbar and
        // the message names only toolbar.
        missingId: {
            id = R.id.iv_back_btn;
            ImageView ivBackBtn = rootView.findViewById(id);
            if (ivBackBtn == null) {
                break missingId;
            }

            id = R.id.layout_network_error;
            View layoutNetworkError = rootView.findViewById(id);
            if (layoutNetworkError == null) {
                break missingId;
            }
            LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = rootView.findViewById(id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.webview_push;
            WebView webviewPush = rootView.findViewById(id);
            if (webviewPush == null) {
                break missingId;
            }

            // This point is reached only when all five lookups succeeded. The cast throws
            // ClassCastException if the root passed in is not a ConstraintLayout.
            return new ActivityPushBinding((ConstraintLayout) rootView, ivBackBtn, binding_layoutNetworkError, toolbar,
                    toolbarTitle, webviewPush);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
