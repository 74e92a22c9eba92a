/*
 * Holds typed references to the large snackbar-style toast layout: an icon and two text views
 * under a LinearLayout root. inflate creates the layout and hands the root to bind, which fetches
 * the three children in order. bind returns a binding only when all three exist and throws
 * otherwise. Every method first lets the static surgeon hook answer the call instead.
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

public final class ViewBigSnackbarToastBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag = null;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvTitle;

    /**
     * Called only from bind after each child has been found, so no field is ever null.
     */
    private ViewBigSnackbarToastBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.ivIcon = imageView;
        this.tvAction = textView;
        this.tvTitle = textView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "913040467")) {
            // A result from the hook is cast to LinearLayout and returned without reading
            // rootView.
            return (LinearLayout) surgeon.surgeon$dispatch("913040467", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ViewBigSnackbarToastBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1528369594")) {
            return (ViewBigSnackbarToastBinding) surgeon.surgeon$dispatch("1528369594", new Object[]{layoutInflater});
        }
        // Delegates with no parent and no attaching.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ViewBigSnackbarToastBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-159492251")) {
            return (ViewBigSnackbarToastBinding) surgeon.surgeon$dispatch("-159492251", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // The parent, if any, only shapes layout params here, since attachToRoot is false; the
        // explicit addView below keeps the return value the inflated root.
        View inflate = layoutInflater.inflate(R.layout.view_big_snackbar_toast, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ViewBigSnackbarToastBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-112239362")) {
            return (ViewBigSnackbarToastBinding) surgeon.surgeon$dispatch("-112239362", new Object[]{view});
        }
        // i tracks the ID being fetched so the exception can name whichever lookup came back null.
        int i = R.id.iv_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_icon);
        if (imageView != null) {
            i = R.id.tv_action;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_action);
            if (textView != null) {
                i = R.id.tv_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                if (textView2 != null) {
                    // The root is cast to LinearLayout only at this point, after all three
                    // children have been found.
                    return new ViewBigSnackbarToastBinding((LinearLayout) view, imageView, textView, textView2);
                }
            }
        }
        // For example, with iv_icon present but tv_action missing, i still holds tv_action and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
