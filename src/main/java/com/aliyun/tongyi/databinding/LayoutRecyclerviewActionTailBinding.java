/*
 * Binds the layout_recyclerview_action_tail layout, a LinearLayout root with a required arrow
 * image and a required text view. The inflate overloads end in bind, which finds both children in
 * order and names the first absent one in a NullPointerException. Each public method first defers
 * to the $surgeonFlag handler when InstrumentAPI.support accepts its key.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutRecyclerviewActionTailBinding implements ViewBinding {
    /**
     * Shared static handler read at the start of each method. An accepted key sends the arguments
     * through surgeon$dispatch and returns its result.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set only by the private constructor, after bind found both children, so it is never null on
     * a constructed binding.
     */
    @NonNull
    public final ImageView actionArrow;

    @NonNull
    public final TextView actionContent;

    private LayoutRecyclerviewActionTailBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView actionArrow, @NonNull TextView actionContent) {
        this.rootView = rootView;
        this.actionArrow = actionArrow;
        this.actionContent = actionContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1872817798")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1872817798", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutRecyclerviewActionTailBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1347960532")) {
            return (LayoutRecyclerviewActionTailBinding) surgeon.surgeon$dispatch("1347960532", new Object[]{inflater});
        }
        // Delegates with a null parent and no attaching, yielding a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRecyclerviewActionTailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1469832123")) {
            return (LayoutRecyclerviewActionTailBinding) surgeon.surgeon$dispatch("-1469832123", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so the returned view is the layout root. It is added to parent
        // below only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_recyclerview_action_tail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRecyclerviewActionTailBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1855484130")) {
            return (LayoutRecyclerviewActionTailBinding) surgeon.surgeon$dispatch("-1855484130", new Object[]{rootView});
        }
        // missingId tracks the lookup in progress. If action_arrow is absent the error names
        // action_arrow and action_content is never searched; otherwise a missing action_content is
        // named.
        int missingId = R.id.action_arrow;
        ImageView actionArrow = (ImageView) ViewBindings.findChildViewById(rootView, R.id.action_arrow);
        if (actionArrow != null) {
            missingId = R.id.action_content;
            TextView actionContent = (TextView) ViewBindings.findChildViewById(rootView, R.id.action_content);
            if (actionContent != null) {
                // The root is cast to LinearLayout, so a different root type throws
                // ClassCastException.
                return new LayoutRecyclerviewActionTailBinding((LinearLayout) rootView, actionArrow, actionContent);
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
