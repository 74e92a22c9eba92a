/*
 * Wraps the vh_my_scription layout so callers get its two image views and two text views as typed
 * fields. inflate creates the layout, optionally attaches it to a parent, and passes its root to
 * bind. bind looks the four children up one by one, stopping at the first missing one to throw an
 * exception naming it; only when all are found does it build the binding. Each method and getRoot
 * first checks InstrumentAPI with the shared $surgeonFlag and its own key, and returns the
 * surgeon$dispatch result when that check passes.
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

public final class VhMyScriptionBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivScription;

    @NonNull
    public final ImageView ivScriptionClose;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters follow bind's lookup order: ivScription, ivScriptionClose, tvContent, then
     * tvTitle.
     */
    private VhMyScriptionBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.ivScription = imageView;
        this.ivScriptionClose = imageView2;
        this.tvContent = textView;
        this.tvTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "988083899") ? (LinearLayout) iSurgeon.surgeon$dispatch("988083899", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static VhMyScriptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shortcut with no parent and no attaching; the root then gets no layout params from a
        // parent.
        return InstrumentAPI.support(iSurgeon, "-2032156928") ? (VhMyScriptionBinding) iSurgeon.surgeon$dispatch("-2032156928", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VhMyScriptionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2078942235")) {
            return (VhMyScriptionBinding) iSurgeon.surgeon$dispatch("-2078942235", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot stays false so the inflated root, not the parent, is returned and bound.
        View inflate = layoutInflater.inflate(R.layout.vh_my_scription, viewGroup, false);
        // A true flag calls addView on viewGroup, so it needs a non-null parent.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static VhMyScriptionBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2093363820")) {
            return (VhMyScriptionBinding) iSurgeon.surgeon$dispatch("2093363820", new Object[]{view});
        }
        // i follows the current lookup; e.g. if both image views are found but tv_content is not,
        // i is R.id.tv_content and the message names it.
        int i = R.id.iv_scription;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_scription);
        if (imageView != null) {
            i = R.id.iv_scription_close;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_scription_close);
            if (imageView2 != null) {
                i = R.id.tv_content;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_content);
                if (textView != null) {
                    i = R.id.tv_title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                    if (textView2 != null) {
                        return new VhMyScriptionBinding((LinearLayout) view, imageView, imageView2, textView, textView2);
                    }
                }
            }
        }
        // Reached for the first null lookup only; the ID in i is turned into its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
