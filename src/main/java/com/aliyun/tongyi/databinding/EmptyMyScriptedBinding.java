/*
 * Binds the empty_my_scripted layout: a LinearLayout root holding a go-subscribed text, an image
 * and two text views, each kept as a public field. Callers either inflate the layout, optionally
 * attaching it to a parent, or hand an already inflated view to bind. Both paths end in bind,
 * which resolves the children by ID and throws as soon as one is absent. Each public method first
 * checks InstrumentAPI.support for its key and, when that returns true, returns the ISurgeon
 * dispatcher's result instead.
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

public final class EmptyMyScriptedBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final TextView btvGoSubscribed;
    @NonNull
    public final ImageView ivEmpty;
    /**
     * Not a child lookup: bind stores the root LinearLayout here, so it is the same object as
     * rootView.
     */
    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final TextView tvEmptyTips;

    private EmptyMyScriptedBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.btvGoSubscribed = textView;
        this.ivEmpty = imageView;
        this.llEmpty = linearLayout2;
        this.tvEmpty = textView2;
        this.tvEmptyTips = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-30167657")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-30167657", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static EmptyMyScriptedBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2039937344")) {
            return (EmptyMyScriptedBinding) iSurgeon.surgeon$dispatch("-2039937344", new Object[]{layoutInflater});
        }
        // Same as inflating with a null parent and attach false, which gives a detached root.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static EmptyMyScriptedBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-953017811")) {
            return (EmptyMyScriptedBinding) iSurgeon.surgeon$dispatch("-953017811", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Passing the parent while attach is false lets the inflater give the root the parent's
        // layout params; the addView below does the attaching and needs a non-null viewGroup when
        // attach is true.
        View inflate = layoutInflater.inflate(R.layout.empty_my_scripted, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static EmptyMyScriptedBinding bind(@NonNull View view) {
        // Holds the ID of the first required child not found, used only to build the exception
        // message.
        int missingId;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1043560972")) {
            return (EmptyMyScriptedBinding) iSurgeon.surgeon$dispatch("-1043560972", new Object[]{view});
        }
        // Children are looked up in a fixed order (btv_go_subscribed, iv_empty, tv_empty,
        // tv_empty_tips), and the first miss stops the search; if only iv_empty and tv_empty_tips
        // are absent, the error names iv_empty.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btv_go_subscribed);
        if (textView == null) {
            missingId = R.id.btv_go_subscribed;
        } else {
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_empty);
            if (imageView == null) {
                missingId = R.id.iv_empty;
            } else {
                // The root is cast only after the first two lookups succeed, so a root that is not
                // a LinearLayout throws ClassCastException here.
                LinearLayout linearLayout = (LinearLayout) view;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_empty);
                if (textView2 == null) {
                    missingId = R.id.tv_empty;
                } else {
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_empty_tips);
                    if (textView3 != null) {
                        return new EmptyMyScriptedBinding(linearLayout, textView, imageView, linearLayout, textView2, textView3);
                    }
                    missingId = R.id.tv_empty_tips;
                }
            }
        }
        // The numeric ID is turned into its resource name, so the NullPointerException message
        // names the missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
