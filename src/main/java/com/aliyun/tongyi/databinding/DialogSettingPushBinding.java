/*
 * Gives typed access to the views of the dialog_setting_push layout: a FrameLayout root holding
 * btn_left, btn_right and ll_comment. Both inflate overloads end in bind, so every way of creating
 * a binding runs the same id checks before the private constructor stores the views. Each method
 * first asks InstrumentAPI.support whether the static $surgeonFlag accepts that method's key. If
 * it does, the method returns whatever surgeon$dispatch yields instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogSettingPushBinding implements ViewBinding {
    // Never assigned here; set externally by the Surgeon instrumentation.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnLeft;

    @NonNull
    public final TextView btnRight;

    @NonNull
    public final LinearLayout llComment;

    private DialogSettingPushBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLeft,
            @NonNull TextView btnRight, @NonNull LinearLayout llComment) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.llComment = llComment;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // The flag is read once into a local, so the support check and the dispatch both use the
        // same reference even if the static field changes between them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-266852392")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-266852392", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static DialogSettingPushBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // If this overload's key is not supported, it passes a null parent and false. The
        // three-argument overload can still be redirected under its own key.
        return InstrumentAPI.support(surgeon, "-221917920") ? (DialogSettingPushBinding) surgeon.surgeon$dispatch("-221917920", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSettingPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1036106453")) {
            return (DialogSettingPushBinding) surgeon.surgeon$dispatch("-1036106453", new Object[]{inflater, parent, attachToParent});
        } else {
            // The layout is inflated with attach set to false even when a parent is given, so this
            // call returns the layout's own root rather than the parent. The parent still supplies
            // layout params. When attachToParent is true, a non-null parent is required for the
            // addView below.
            View root = inflater.inflate(R.layout.dialog_setting_push, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }

            return bind(root);
        }
    }

    @NonNull
    public static DialogSettingPushBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        String missingId;
        if (InstrumentAPI.support(surgeon, "1946444402")) {
            return (DialogSettingPushBinding) surgeon.surgeon$dispatch("1946444402", new Object[]{rootView});
        } else {
            // Children are checked in the order btn_left, btn_right, ll_comment, and each lookup
            // runs only if the previous one succeeded. If btn_left and ll_comment are both absent,
            // the message names only btn_left.
            int id = R.id.btn_left;
            TextView btnLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                missingId = rootView.getResources().getResourceName(id);
            } else {
                id = R.id.btn_right;
                TextView btnRight = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (btnRight == null) {
                    missingId = rootView.getResources().getResourceName(id);
                } else {
                    id = R.id.ll_comment;
                    LinearLayout llComment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (llComment == null) {
                        missingId = rootView.getResources().getResourceName(id);
                    } else {
                        // rootView must be a FrameLayout and each found child must have its
                        // field's type, or the casts throw ClassCastException.
                        return new DialogSettingPushBinding((FrameLayout) rootView, btnLeft, btnRight, llComment);
                    }
                }
            }

            // Every failing branch assigns missingId, which holds the full resource name from
            // getResourceName.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
