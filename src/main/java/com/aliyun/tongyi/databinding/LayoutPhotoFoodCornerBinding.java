/*
 * Wraps a layout whose RelativeLayout root is the only view exposed; no child views are looked up.
 * inflate builds the tree from the layout resource and passes it to bind, which checks only that
 * the root is non-null. getRoot returns that root. Each public method first offers its call to the
 * $surgeonFlag hook.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutPhotoFoodCornerBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Takes only the root, since the binding exposes no child views.
     */
    private LayoutPhotoFoodCornerBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        Object[] tmp = new Object[]{this};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        // When the hook accepts this key, its result is returned in place of rootView.
        if (InstrumentAPI.support(surgeon$$self$$,"-1794495912")) {
            return (RelativeLayout) surgeon$$self$$.surgeon$dispatch("-1794495912",tmp);
        }
        return rootView;
    }

    @NonNull
    public static LayoutPhotoFoodCornerBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] tmp = new Object[]{inflater};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"1186279040")) {
            return (LayoutPhotoFoodCornerBinding) surgeon$$self$$.surgeon$dispatch("1186279040",tmp);
        }
        // Uses a null parent and false, giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPhotoFoodCornerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] tmp = new Object[]{inflater,parent,attachToParent};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-1550080227")) {
            return (LayoutPhotoFoodCornerBinding) surgeon$$self$$.surgeon$dispatch("-1550080227",tmp);
        }
        // Inflates without attaching; the flag below decides attachment, and a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_photo_food_corner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhotoFoodCornerBinding bind(@NonNull View rootView) {
        Object[] tmp = new Object[]{rootView};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"1757060004")) {
            return (LayoutPhotoFoodCornerBinding) surgeon$$self$$.surgeon$dispatch("1757060004",tmp);
        }
        // The only check bind makes, because there are no child IDs to search. A null root throws
        // a NullPointerException whose message is the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // The cast requires a RelativeLayout root; any other type throws ClassCastException.
            return new LayoutPhotoFoodCornerBinding((RelativeLayout)rootView);
        }
    }
}
