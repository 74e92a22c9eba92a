/*
 * Binds a header layout that is inflated into a given parent, exposing an arrow icon, an action
 * container and a title text. inflate requires a non-null parent, adds
 * R.layout.item_mine_agent_history_header's views to it, and binds parent, so getRoot later
 * returns that same parent. bind resolves iv_arrow, layout_action and tv_title in that order. At
 * the first absent ID it throws a NullPointerException with that ID's resource name. The static
 * $surgeonFlag hook may take over any public method when InstrumentAPI reports support for the
 * method's key.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * A view binding for the `item_mine_agent_history_header.xml` layout, providing access to its UI elements.
 */
public final class ItemMineAgentHistoryHeaderBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Plain View because the root is whatever parent the header was inflated into.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final LinearLayout layoutAction;
    @NonNull
    public final TextView tvTitle;

    private ItemMineAgentHistoryHeaderBinding(
            @NonNull View rootView,
            @NonNull ImageView ivArrow,
            @NonNull LinearLayout layoutAction,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.layoutAction = layoutAction;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1263530749")) {
            return (View) surgeon.surgeon$dispatch("-1263530749", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemMineAgentHistoryHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-621701265")) {
            return (ItemMineAgentHistoryHeaderBinding) surgeon.surgeon$dispatch("-621701265", new Object[]{inflater, parent});
        }
        // parent is mandatory; null is rejected with the parameter name before anything is
        // inflated.
        if (parent == null) {
            throw new java.lang.NullPointerException("parent");
        }
        // The header's views join parent's existing children; the returned view is parent itself,
        // so it is not kept.
        inflater.inflate(R.layout.item_mine_agent_history_header, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemMineAgentHistoryHeaderBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1980760926")) {
            return (ItemMineAgentHistoryHeaderBinding) surgeon.surgeon$dispatch("1980760926", new Object[]{rootView});
        }
        int id;
        missingId:
        {
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.layout_action;
            // layout_action is assigned as a LinearLayout; a view with that ID of another type
            // fails with ClassCastException at this assignment.
            LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, R.id.layout_action);
            if (layoutAction == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is stored uncast, so the parent of any ViewGroup type serves as the root.
            return new ItemMineAgentHistoryHeaderBinding(rootView, ivArrow, layoutAction, tvTitle);
        }
		// For example, if layout_action is absent, id is R.id.layout_action, tv_title is never
		// searched, and the message ends with layout_action's resource name.
		String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
