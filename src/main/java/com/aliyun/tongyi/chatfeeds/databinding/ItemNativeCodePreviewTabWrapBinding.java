/*
 * Binds the wrapping variant of the code-preview tab layout: a LinearLayout root with two required
 * TextViews for the left and right tabs. The root is also exposed as layoutFixedTab. It follows
 * the same order as the matching-tab binding but inflates a different layout resource. Each method
 * first offers its call to the static $surgeonFlag handler through InstrumentAPI, and runs its own
 * body only when the handler does not support that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeCodePreviewTabWrapBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the root LinearLayout itself, the same object as rootView.
     */
    @NonNull
    public final LinearLayout layoutFixedTab;

    @NonNull
    public final TextView tvTabLeft;

    @NonNull
    public final TextView tvTabRight;

    private ItemNativeCodePreviewTabWrapBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutFixedTab, @NonNull TextView tvTabLeft,
            @NonNull TextView tvTabRight) {
        this.rootView = rootView;
        this.layoutFixedTab = layoutFixedTab;
        this.tvTabLeft = tvTabLeft;
        this.tvTabRight = tvTabRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-421125573")) {
            return this.rootView;
        }
        return (LinearLayout)surgeon.surgeon$dispatch("-421125573", new Object[] {this});
    }

    @NonNull
    public static ItemNativeCodePreviewTabWrapBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2108905963")) {
            // Delegates with a null parent and no attach, so no parent layout params are applied.
            return inflate(inflater, null, false);
        }
        return (ItemNativeCodePreviewTabWrapBinding)surgeon.surgeon$dispatch("2108905963", new Object[] {inflater});
    }

    @NonNull
    public static ItemNativeCodePreviewTabWrapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "971448230")) {
            // Inflating with attachToRoot false keeps parent layout params, while the explicit
            // addView below does the attaching. A null parent with attachToParent true fails at
            // addView.
            View root = inflater.inflate(R.layout.item_native_code_preview_tab_wrap, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (ItemNativeCodePreviewTabWrapBinding)surgeon.surgeon$dispatch("971448230", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static ItemNativeCodePreviewTabWrapBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1938096385")) {
            // This cast runs before the tab lookups, so a root that is not a LinearLayout throws
            // ClassCastException regardless of its children.
            LinearLayout layoutFixedTab = (LinearLayout)rootView;
            int id;
            // Lookups run left then right, and id is updated on each one. If only the right tab is
            // missing, the message names tv_tab_right; if the left is missing, it names
            // tv_tab_left.
            TextView tvTabLeft = (TextView)ViewBindings.findChildViewById(rootView, id = R.id.tv_tab_left);
            if (tvTabLeft != null) {
                TextView tvTabRight = (TextView)ViewBindings.findChildViewById(rootView, id = R.id.tv_tab_right);
                if (tvTabRight != null)
                    return new ItemNativeCodePreviewTabWrapBinding((LinearLayout)rootView, layoutFixedTab, tvTabLeft, tvTabRight);
            }
            // The message is the fixed prefix concatenated with getResourceName of the last ID
            // tried.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return (ItemNativeCodePreviewTabWrapBinding)surgeon.surgeon$dispatch("-1938096385", new Object[] {rootView});
    }
}
