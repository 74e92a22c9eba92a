/*
 * Binds personal_banner_layout: a LinearLayout root with a CardView (banner_cardview) and an
 * ImageView (banner_item_img) found by id. inflate creates the tree and hands it to bind, which
 * looks up the two ids in order. bind stops at the first missing id and throws
 * NullPointerException naming it; otherwise it passes the root and both views to the private
 * constructor. $surgeonFlag lets any method forward to surgeon$dispatch instead of running its own
 * body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class PersonalBannerLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final CardView bannerCardview;
    @NonNull
    public final ImageView bannerItemImg;
    @NonNull
    private final LinearLayout rootView;

    /**
     * The three parameters have distinct types, so a mismatched argument order in bind would not
     * compile.
     */
    private PersonalBannerLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull CardView cardView, @NonNull ImageView imageView) {
        this.rootView = linearLayout;
        this.bannerCardview = cardView;
        this.bannerItemImg = imageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "2114777188")) {
            return this.rootView;
        }
        return (LinearLayout) incrementalChange.surgeon$dispatch("2114777188", new Object[]{this});
    }

    @NonNull
    public static PersonalBannerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-1622935528")) {
            // Passing a null parent and false means the returned root is not attached anywhere,
            // and the caller must add it to a container.
            return inflate(layoutInflater, null, false);
        }
        return (PersonalBannerLayoutBinding) incrementalChange.surgeon$dispatch("-1622935528", new Object[]{layoutInflater});
    }

    @NonNull
    public static PersonalBannerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "1477941765")) {
            // attachToRoot is always false here so that the separate addView decides attachment.
            // If z is true and viewGroup is null, that addView throws.
            View inflate = layoutInflater.inflate(R.layout.personal_banner_layout, viewGroup, false);
            if (z) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (PersonalBannerLayoutBinding) incrementalChange.surgeon$dispatch("1477941765", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
    }

    @NonNull
    public static PersonalBannerLayoutBinding bind(@NonNull View view) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "112911454")) {
            // i names the id being looked up. If banner_cardview is missing, the message names it;
            // if only banner_item_img is missing, i has been moved on to that id first.
            int i = R.id.banner_cardview;
            CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.banner_cardview);
            if (cardView != null) {
                i = R.id.banner_item_img;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.banner_item_img);
                if (imageView != null) {
                    // The root is cast to LinearLayout only after both lookups succeed, so a root
                    // of the wrong class surfaces as ClassCastException only when both children
                    // were found.
                    return new PersonalBannerLayoutBinding((LinearLayout) view, cardView, imageView);
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // On this path the dispatch result is returned as is, without any lookup or null check.
        return (PersonalBannerLayoutBinding) incrementalChange.surgeon$dispatch("112911454", new Object[]{view});
    }
}
