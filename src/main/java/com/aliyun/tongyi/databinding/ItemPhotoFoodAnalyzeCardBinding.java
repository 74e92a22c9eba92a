/*
 * Binds the item_photo_food_analyze_card layout to a holder that exposes its root LinearLayout and
 * two TextViews for callers to fill. The one-argument inflate passes a null parent and false to
 * the three-argument inflate. That method inflates the layout, attaches it to the parent if asked,
 * and passes it to bind. bind finds both children and builds the instance through the private
 * constructor. Each method first checks $surgeonFlag with InstrumentAPI.support against its own
 * key string; when supported, it returns the result of surgeon$dispatch instead of running its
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

public final class ItemPhotoFoodAnalyzeCardBinding implements ViewBinding {
    /**
     * Shared by every instance and static method, and never assigned in this class; each method
     * hands it to InstrumentAPI.support before doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvFoodInfo;
    @NonNull
    public final TextView tvFoodName;

    /**
     * Only bind calls this, so an instance exists only after both child views have been found.
     */
    private ItemPhotoFoodAnalyzeCardBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.tvFoodInfo = textView;
        this.tvFoodName = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1366841019")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1366841019", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemPhotoFoodAnalyzeCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-237672854")) {
            return (ItemPhotoFoodAnalyzeCardBinding) iSurgeon.surgeon$dispatch("-237672854", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemPhotoFoodAnalyzeCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1641117797")) {
            return (ItemPhotoFoodAnalyzeCardBinding) iSurgeon.surgeon$dispatch("1641117797", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Passing the parent with attachToRoot false lets the parent shape the layout params while
        // still returning the card's own root, which bind needs.
        View inflate = layoutInflater.inflate(R.layout.item_photo_food_analyze_card, viewGroup, false);
        // When z is true, viewGroup must be non-null because addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemPhotoFoodAnalyzeCardBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1897556098")) {
            return (ItemPhotoFoodAnalyzeCardBinding) iSurgeon.surgeon$dispatch("-1897556098", new Object[]{view});
        }
        // i always holds the ID currently being looked up; if tv_food_info is found but
        // tv_food_name is not, i is tv_food_name when the throw below runs, so the message names
        // that ID.
        int i = R.id.tv_food_info;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.tv_food_name;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                // The cast requires the bound view to be a LinearLayout; any other root type
                // throws ClassCastException instead of the missing-view error.
                return new ItemPhotoFoodAnalyzeCardBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
