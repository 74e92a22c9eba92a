/*
 * Binds the code-preview tab layout whose root is a LinearLayout holding two required TextViews, a
 * left tab and a right tab. The root is exposed twice, as getRoot and as layoutFixedTab. Both
 * inflate overloads finish in bind. Every method first lets the static $surgeonFlag handler take
 * the call through InstrumentAPI, and falls back to its own body when the handler does not support
 * that method's key.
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

public final class ItemNativeCodePreviewTabMatchBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same LinearLayout as rootView, because bind assigns the root object to both fields.
     */
    @NonNull
    public final LinearLayout layoutFixedTab;

    @NonNull
    public final TextView tvTabLeft;

    @NonNull
    public final TextView tvTabRight;

    private ItemNativeCodePreviewTabMatchBinding(@NonNull LinearLayout rootView,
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
        if (!InstrumentAPI.support(surgeon, "-612009526")) {
            return this.rootView;
        }
        return (LinearLayout)surgeon.surgeon$dispatch("-612009526", new Object[] {this});
    }

    @NonNull
    public static ItemNativeCodePreviewTabMatchBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1605829441")) {
            // Inflates with no parent and no attach.
            return inflate(inflater, null, false);
        }
        return (ItemNativeCodePreviewTabMatchBinding)surgeon.surgeon$dispatch("-1605829441", new Object[] {inflater});
    }

    @NonNull
    public static ItemNativeCodePreviewTabMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-187317594")) {
            // Inflating unattached and adding the view afterwards keeps parent layout params and
            // still returns the layout root. attachToParent true requires a non-null parent.
            View root = inflater.inflate(R.layout.item_native_code_preview_tab_match, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (ItemNativeCodePreviewTabMatchBinding)surgeon.surgeon$dispatch("-187317594", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static ItemNativeCodePreviewTabMatchBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1704127699")) {
            // The root is cast before any lookup, so a root of another type throws
            // ClassCastException even when both tabs exist.
            LinearLayout layoutFixedTab = (LinearLayout)rootView;
            int id;
            // The left tab is checked first. If both tabs are missing, the exception names
            // tv_tab_left, because the right lookup is never reached and id keeps the left tab's
            // ID.
            TextView tvTabLeft = (TextView)ViewBindings.findChildViewById(rootView, id = R.id.tv_tab_left);
            if (tvTabLeft != null) {
                TextView tvTabRight = (TextView)ViewBindings.findChildViewById(rootView, id = R.id.tv_tab_right);
                if (tvTabRight != null)
                    return new ItemNativeCodePreviewTabMatchBinding((LinearLayout)rootView, layoutFixedTab, tvTabLeft, tvTabRight);
            }
            // Reached only when a tab lookup returned null. The message is the fixed prefix plus
            // the resource name of the ID left in id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return (ItemNativeCodePreviewTabMatchBinding)surgeon.surgeon$dispatch("-1704127699", new Object[] {rootView});
    }
}
