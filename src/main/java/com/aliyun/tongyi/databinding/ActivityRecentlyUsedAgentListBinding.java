/*
 * Holds typed references to the views of the activity_recently_used_agent_list layout, gathered
 * once so callers need no repeated lookups. inflate builds the view tree, optionally attaches it
 * to a parent and hands the root to bind, and bind can also be called directly on a tree inflated
 * elsewhere. bind checks twelve required ids one after another and stops at the first absent one,
 * throwing with its resource name, so no partly filled binding is ever returned. The included
 * network-error layout is wrapped in its own binding, while the others are exposed as plain
 * widgets, a CardView, a RecyclerView, a SmartRefreshLayout and a TYHeader.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityRecentlyUsedAgentListBinding implements ViewBinding {
    /**
     * This holds the root passed to bind, cast to ConstraintLayout, and getRoot returns it for the
     * caller to install or attach.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView commonHeaderTitle;

    @NonNull
    public final ImageView commonLeftView;

    @NonNull
    public final CardView cvRecentlyUsed;

    @NonNull
    public final TYHeader header;

    @NonNull
    public final ImageView ivAgentEmptyIcon;

    /**
     * This is a nested binding over the included layout's root, so its inner views are reached
     * through this object rather than searched for again.
     */
    @NonNull
    public final LayoutNetworkErrorBinding layoutNetworkError;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvRecentlyUsed;

    @NonNull
    public final TextView tvAgentEmptyTip;

    /**
     * This field is typed as a plain View, so only View methods are available on it without a
     * further cast.
     */
    @NonNull
    public final View viewDivide;

    private ActivityRecentlyUsedAgentListBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull TextView commonHeaderTitle, @NonNull ImageView commonLeftView,
                                                 @NonNull CardView cvRecentlyUsed, @NonNull TYHeader header,
                                                 @NonNull ImageView ivAgentEmptyIcon,
                                                 @NonNull LayoutNetworkErrorBinding layoutNetworkError,
                                                 @NonNull LinearLayout llEmpty, @NonNull LinearLayout loadingLayout,
                                                 @NonNull SmartRefreshLayout refreshLayout,
                                                 @NonNull RecyclerView rvRecentlyUsed, @NonNull TextView tvAgentEmptyTip,
                                                 @NonNull View viewDivide) {
        this.rootView = rootView;
        this.commonHeaderTitle = commonHeaderTitle;
        this.commonLeftView = commonLeftView;
        this.cvRecentlyUsed = cvRecentlyUsed;
        this.header = header;
        this.ivAgentEmptyIcon = ivAgentEmptyIcon;
        this.layoutNetworkError = layoutNetworkError;
        this.llEmpty = llEmpty;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.rvRecentlyUsed = rvRecentlyUsed;
        this.tvAgentEmptyTip = tvAgentEmptyTip;
        this.viewDivide = viewDivide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecentlyUsedAgentListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root receives no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecentlyUsedAgentListBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given with attach set to false, so LayoutInflater can still derive layout
        // params from the parent. Attaching is decided by the flag below.
        View root = inflater.inflate(R.layout.activity_recently_used_agent_list, parent, false);
        // When attachToParent is true, a null parent makes addView throw NullPointerException, so
        // callers must pass both or neither.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecentlyUsedAgentListBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out here with id still set to the id that was missing.
        // Because the order is fixed, only the first absent view is reported even when several are
        // gone.
        missingId: {
            id = R.id.common_header_title;
            TextView commonHeaderTitle = rootView.findViewById(id);
            if (commonHeaderTitle == null) {
                break missingId;
            }

            id = R.id.common_left_view;
            ImageView commonLeftView = rootView.findViewById(id);
            if (commonLeftView == null) {
                break missingId;
            }

            id = R.id.cv_recently_used;
            CardView cvRecentlyUsed = rootView.findViewById(id);
            if (cvRecentlyUsed == null) {
                break missingId;
            }

            id = R.id.header;
            // findViewById returns its generic type, so if the view at this id is not a TYHeader
            // the assignment throws ClassCastException instead of breaking to the missing-id path.
            TYHeader header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.iv_agent_empty_icon;
            ImageView ivAgentEmptyIcon = rootView.findViewById(id);
            if (ivAgentEmptyIcon == null) {
                break missingId;
            }

            id = R.id.layout_network_error;
            // The include's root must be found before its binding can be built. If it is absent,
            // the nested bind below is never called.
            View layoutNetworkError = rootView.findViewById(id);
            if (layoutNetworkError == null) {
                break missingId;
            }
            // Only the subtree found at layout_network_error is passed on, so the nested binding
            // searches inside the include, not the whole screen.
            LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

            id = R.id.ll_empty;
            LinearLayout llEmpty = rootView.findViewById(id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            LinearLayout loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            // This id is spelled refreshLayout, unlike the other snake_case ids, and the lookup
            // uses it exactly as written.
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_recently_used;
            RecyclerView rvRecentlyUsed = rootView.findViewById(id);
            if (rvRecentlyUsed == null) {
                break missingId;
            }

            id = R.id.tv_agent_empty_tip;
            TextView tvAgentEmptyTip = rootView.findViewById(id);
            if (tvAgentEmptyTip == null) {
                break missingId;
            }

            id = R.id.view_divide;
            View viewDivide = rootView.findViewById(id);
            if (viewDivide == null) {
                break missingId;
            }

            // This is reached only after all twelve lookups succeed. A root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new ActivityRecentlyUsedAgentListBinding((ConstraintLayout) rootView, commonHeaderTitle,
                    commonLeftView, cvRecentlyUsed, header, ivAgentEmptyIcon, binding_layoutNetworkError, llEmpty,
                    loadingLayout, refreshLayout, rvRecentlyUsed, tvAgentEmptyTip, viewDivide);
        }
        // getResourceName turns the numeric id left by the break into its full resource name, so
        // the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
