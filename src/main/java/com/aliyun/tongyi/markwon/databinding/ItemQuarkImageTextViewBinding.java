/*
 * Wraps one inflated item layout holding a rounded image and three tag text views: inflate builds
 * the hierarchy from R.layout.item_quark_image_text_view and hands it to bind, which finds the
 * four children and passes them to the private constructor. Unless a call is dispatched, every
 * route through the inflate overloads ends in bind, so the lookup and failure rules live in one
 * place. Each public method first asks InstrumentAPI.support whether its key is handled; if so the
 * call goes to $surgeonFlag.surgeon$dispatch and that result is returned instead of running the
 * body.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class ItemQuarkImageTextViewBinding implements ViewBinding {
    /**
     * Static, so it is shared by every instance and every static method here; whenever
     * InstrumentAPI.support accepts it for a method's key, that method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RoundedImageView rivImage;

    @NonNull
    public final TextView tvBigTag;

    @NonNull
    public final TextView tvBottomTag;

    @NonNull
    public final TextView tvTopTag;

    private ItemQuarkImageTextViewBinding(@NonNull FrameLayout frameLayout, @NonNull RoundedImageView roundedImageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = frameLayout;
        this.rivImage = roundedImageView;
        this.tvBigTag = textView;
        this.tvBottomTag = textView2;
        this.tvTopTag = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // The same check opens each public method; the key literal differs per method, and the
        // dispatched value must match the declared return type or the cast throws
        // ClassCastException.
        if (InstrumentAPI.support(surgeon, "468448069")) {
            return (FrameLayout) surgeon.surgeon$dispatch("468448069", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemQuarkImageTextViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1920895221")) {
            return (ItemQuarkImageTextViewBinding) surgeon.surgeon$dispatch("-1920895221", new Object[]{layoutInflater});
        }
        // Same as the three-argument form with no parent and no attaching, so the root is not
        // added to any container here.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemQuarkImageTextViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-196232666")) {
            return (ItemQuarkImageTextViewBinding) surgeon.surgeon$dispatch("-196232666", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // Always passes false so inflate returns the item root rather than viewGroup, which is the
        // view bind needs; attaching is then done by hand below.
        View inflate = layoutInflater.inflate(R.layout.item_quark_image_text_view, viewGroup, false);
        // attachToParent true needs a non-null viewGroup, because addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemQuarkImageTextViewBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "736765567")) {
            return (ItemQuarkImageTextViewBinding) surgeon.surgeon$dispatch("736765567", new Object[]{view});
        }
        // id is reassigned before each lookup, so when one fails the exception names the first
        // missing view; e.g. if riv_image and tv_big_tag are found but tv_bottom_tag is not, id
        // still holds tv_bottom_tag when control reaches the throw.
        int id = R.id.riv_image;
        RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(view, id);
        if (roundedImageView != null) {
            id = R.id.tv_big_tag;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.tv_bottom_tag;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.tv_top_tag;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        // The root must be a FrameLayout, or this cast throws ClassCastException
                        // even though every child was found.
                        return new ItemQuarkImageTextViewBinding((FrameLayout) view, roundedImageView, textView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
