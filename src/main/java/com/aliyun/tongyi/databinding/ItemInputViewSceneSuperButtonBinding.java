/*
 * Binds the item_input_view_scene_super_button layout: a FrameLayout root holding before and after
 * images, a red-dot image, a content LinearLayout and a title text. inflate creates the views from
 * the layout and hands the root to bind. bind resolves all five children by ID and constructs the
 * binding only when every one is present. The fields are final and are set once in the private
 * constructor, which only bind calls. The static ISurgeon hook may take over any method whose key
 * it supports.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ItemInputViewSceneSuperButtonBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivAfter;

    @NonNull
    public final ImageView ivBefore;

    @NonNull
    public final ImageView ivRedDot;

    @NonNull
    public final LinearLayout llButtonContent;

    @NonNull
    public final TextView tvTitle;

    private ItemInputViewSceneSuperButtonBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivAfter, @NonNull ImageView ivBefore, @NonNull ImageView ivRedDot,
            @NonNull LinearLayout llButtonContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivAfter = ivAfter;
        this.ivBefore = ivBefore;
        this.ivRedDot = ivRedDot;
        this.llButtonContent = llButtonContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "573887411")) {
            return (FrameLayout) surgeon.surgeon$dispatch("573887411", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemInputViewSceneSuperButtonBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1776041536")) {
            return (ItemInputViewSceneSuperButtonBinding) surgeon.surgeon$dispatch("1776041536",
                    new Object[]{inflater});
        }
        // A null parent means the root is inflated without layout params from any container and is
        // left detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputViewSceneSuperButtonBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1648460641")) {
            return (ItemInputViewSceneSuperButtonBinding) surgeon.surgeon$dispatch("1648460641",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToParent is applied by the explicit addView rather than by the inflater, so the
        // result is the inflated FrameLayout itself. A true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.item_input_view_scene_super_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputViewSceneSuperButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1262622104")) {
            return (ItemInputViewSceneSuperButtonBinding) surgeon.surgeon$dispatch("-1262622104",
                    new Object[]{rootView});
        }
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id pointing at the
        // first absent view. When several views are missing, the order iv_after, iv_before,
        // iv_red_dot, ll_button_content, tv_title decides which one is reported.
        missingId: {
            id = R.id.iv_after;
            ImageView ivAfter = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAfter == null) {
                break missingId;
            }

            id = R.id.iv_before;
            ImageView ivBefore = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBefore == null) {
                break missingId;
            }

            id = R.id.iv_red_dot;
            ImageView ivRedDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRedDot == null) {
                break missingId;
            }

            id = R.id.ll_button_content;
            LinearLayout llButtonContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llButtonContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a FrameLayout, even when all
            // five children were found.
            return new ItemInputViewSceneSuperButtonBinding((FrameLayout) rootView, ivAfter,
                    ivBefore, ivRedDot, llButtonContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
