/*
 * Wraps the recommend_sub_item_2 layout: a LinearLayout root holding two required children, a
 * KAliyunImageView and a TextView. inflate builds the view tree and hands it to bind. bind finds
 * both children by id, stores them in public fields next to the root that getRoot returns, and
 * throws if either child is absent. Each public method first checks InstrumentAPI.support with its
 * own key, and when that holds it returns the result of surgeon$dispatch instead of running its
 * body.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class RecommendSubItem2Binding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final KAliyunImageView itemArrowImage;
    @NonNull
    public final TextView itemName;

    /**
     * Private, so on the normal path every field is filled by bind after both lookups succeed.
     */
    private RecommendSubItem2Binding(@NonNull LinearLayout rootView, @NonNull KAliyunImageView itemArrowImage, @NonNull TextView itemName) {
        this.rootView = rootView;
        this.itemArrowImage = itemArrowImage;
        this.itemName = itemName;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        // The static field is copied to a local once, so the check and the dispatch see the same
        // object.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-32889281")) {
            return rootView;
        }
        return (LinearLayout) surgeon.surgeon$dispatch("-32889281", new Object[]{this});
    }

    @NonNull
    public static RecommendSubItem2Binding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-742581760")) {
            // Inflates standalone, with no parent for layout parameters and nothing attached.
            return inflate(layoutInflater, null, false);
        }
        return (RecommendSubItem2Binding) surgeon.surgeon$dispatch("-742581760", new Object[]{layoutInflater});
    }

    @NonNull
    public static RecommendSubItem2Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-663694883")) {
            // Attach is false here and done by hand below, so viewGroup must be non-null if
            // attachToParent is true.
            View inflate = layoutInflater.inflate(R.layout.recommend_sub_item_2, viewGroup, false);
            if (attachToParent) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (RecommendSubItem2Binding) surgeon.surgeon$dispatch("-663694883", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static RecommendSubItem2Binding bind(@NonNull View view) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1543706140")) {
            String message = "Missing required view with ID: ";
            // id always names the child currently being looked up, so the exception below reports
            // the first one that was missing.
            int id = R.id.item_arrow_image;
            // findChildViewById searches beneath the root. A hit that is not a KAliyunImageView
            // throws ClassCastException.
            KAliyunImageView itemArrowImage = (KAliyunImageView) ViewBindings.findChildViewById(view, R.id.item_arrow_image);
            if (itemArrowImage != null) {
                id = R.id.item_name;
                TextView itemName = (TextView) ViewBindings.findChildViewById(view, R.id.item_name);
                if (itemName != null) {
                    // The root is cast only after both children are found. A root that is not a
                    // LinearLayout throws ClassCastException.
                    return new RecommendSubItem2Binding((LinearLayout) view, itemArrowImage, itemName);
                }
            }
            // Example: if item_arrow_image is found but item_name is not, id holds R.id.item_name,
            // and the message ends with that id's full resource name in the form
            // package:id/item_name.
            throw new NullPointerException(message.concat(view.getResources().getResourceName(id)));
        }
        return (RecommendSubItem2Binding) $surgeon.surgeon$dispatch("-1543706140", new Object[]{view});
    }
}
