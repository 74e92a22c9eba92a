/*
 * Gives typed access to the layout_photo_food_thumb_list layout: a LinearLayout root holding one
 * required horizontal recycler view under rv_button_list. Both inflate methods end in bind, which
 * finds that child or throws a NullPointerException naming its id. Every public method first
 * defers to the $surgeonFlag handler when InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

public final class LayoutPhotoFoodThumbListBinding implements ViewBinding {
    /**
     * Shared static handler. When support accepts a method's key, surgeon$dispatch receives that
     * method's arguments in an Object array, and its result is returned in place of the normal
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TYInterceptHorizonRecyclerView rvButtonList;

    private LayoutPhotoFoodThumbListBinding(@NonNull LinearLayout rootView,
            @NonNull TYInterceptHorizonRecyclerView rvButtonList) {
        this.rootView = rootView;
        this.rvButtonList = rvButtonList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "832681132")) {
            return (LinearLayout) surgeon.surgeon$dispatch("832681132", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutPhotoFoodThumbListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-868578936")) {
            return (LayoutPhotoFoodThumbListBinding) surgeon.surgeon$dispatch("-868578936", new Object[]{inflater});
        }
        // Delegates with a null parent and attachToParent false, giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPhotoFoodThumbListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-439499131")) {
            return (LayoutPhotoFoodThumbListBinding) surgeon.surgeon$dispatch("-439499131", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot stays false, so inflate returns the layout root itself. Attaching is left
        // to the addView call below, which needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_photo_food_thumb_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhotoFoodThumbListBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "914764382")) {
            return (LayoutPhotoFoodThumbListBinding) surgeon.surgeon$dispatch("914764382", new Object[]{rootView});
        }
        // With only one required child there is no missingId tracking, and a null result always
        // reports rv_button_list.
        TYInterceptHorizonRecyclerView rvButtonList = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_button_list);
        if (rvButtonList != null) {
            // Casting the root to LinearLayout throws ClassCastException if the inflated root is
            // some other view type.
            return new LayoutPhotoFoodThumbListBinding((LinearLayout) rootView, rvButtonList);
        }
        String resourceName = rootView.getResources().getResourceName(R.id.rv_button_list);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
