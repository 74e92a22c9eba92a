/*
 * Binds the item_quick_phrase layout to a holder that exposes a text view and two KAliyunImageView
 * children under a ConstraintLayout root. The one-argument inflate passes a null parent and false
 * to the three-argument inflate, which inflates the layout, optionally attaches it, and passes it
 * to bind. bind finds the three children in order and builds the instance only when all three are
 * present. Each method first checks $surgeonFlag with InstrumentAPI.support and, when its key is
 * supported, returns whatever surgeon$dispatch produces instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ItemQuickPhraseBinding implements ViewBinding {
    /**
     * Static, shared by all instances, and never set in this class; every method checks it before
     * its own logic.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView itemContent;
    @NonNull
    public final KAliyunImageView itemImage;
    @NonNull
    public final KAliyunImageView itemImageRing;

    /**
     * Private so that instances come only from bind, after all three children have been found.
     */
    private ItemQuickPhraseBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull KAliyunImageView kAliyunImageView, @NonNull KAliyunImageView kAliyunImageView2) {
        this.rootView = constraintLayout;
        this.itemContent = textView;
        this.itemImage = kAliyunImageView;
        this.itemImageRing = kAliyunImageView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-299395567")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("-299395567", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemQuickPhraseBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1284724544")) {
            return (ItemQuickPhraseBinding) iSurgeon.surgeon$dispatch("-1284724544", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemQuickPhraseBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2116823347")) {
            return (ItemQuickPhraseBinding) iSurgeon.surgeon$dispatch("-2116823347", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false so the row's own root comes back for bind, while the parent can
        // still supply layout params.
        View inflate = layoutInflater.inflate(R.layout.item_quick_phrase, viewGroup, false);
        // A true z with a null viewGroup throws from addView, so attaching needs a real parent.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemQuickPhraseBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1017249428")) {
            return (ItemQuickPhraseBinding) iSurgeon.surgeon$dispatch("1017249428", new Object[]{view});
        }
        // i is updated before each lookup, so it names the child that was missing; if item_image
        // is absent, the thrown message names item_image and item_image_ring is never searched.
        int i = R.id.item_content;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.item_image;
            KAliyunImageView kAliyunImageView = (KAliyunImageView) ViewBindings.findChildViewById(view, i);
            if (kAliyunImageView != null) {
                i = R.id.item_image_ring;
                // Both image fields have the same type, so they are told apart only by ID:
                // item_image goes to itemImage and item_image_ring to itemImageRing.
                KAliyunImageView kAliyunImageView2 = (KAliyunImageView) ViewBindings.findChildViewById(view, i);
                if (kAliyunImageView2 != null) {
                    // The root is cast to ConstraintLayout; another root type throws
                    // ClassCastException instead of a missing-view error.
                    return new ItemQuickPhraseBinding((ConstraintLayout) view, textView, kAliyunImageView, kAliyunImageView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
