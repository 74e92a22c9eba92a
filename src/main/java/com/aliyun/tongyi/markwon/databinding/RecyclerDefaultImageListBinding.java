/*
 * Binds a horizontally scrolling strip: R.layout.recycler_default_image_list is inflated and
 * passed to bind, which finds the single LinearLayout container and stores it beside the
 * HorizontalScrollView root. Each public method first offers its call to $surgeonFlag through
 * InstrumentAPI.support and returns the dispatched result when accepted.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;

public final class RecyclerDefaultImageListBinding implements ViewBinding {
    /**
     * Shared static hook checked at the start of each public method; an accepted key replaces that
     * method's body with the dispatched result.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final LinearLayout layoutImageListContainer;

    @NonNull
    private final HorizontalScrollView rootView;

    /**
     * Called only from bind once the container has been found, so neither field is ever null.
     */
    private RecyclerDefaultImageListBinding(@NonNull HorizontalScrollView horizontalScrollView, @NonNull LinearLayout linearLayout) {
        this.rootView = horizontalScrollView;
        this.layoutImageListContainer = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public HorizontalScrollView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1151887913")) {
            return (HorizontalScrollView) surgeon.surgeon$dispatch("-1151887913", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static RecyclerDefaultImageListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1175546587")) {
            return (RecyclerDefaultImageListBinding) surgeon.surgeon$dispatch("-1175546587", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecyclerDefaultImageListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-139483834")) {
            return (RecyclerDefaultImageListBinding) surgeon.surgeon$dispatch("-139483834", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // false makes inflate return the scroll view itself, not viewGroup, so bind receives the
        // layout root it casts below.
        View inflate = layoutInflater.inflate(R.layout.recycler_default_image_list, viewGroup, false);
        // attachToParent true requires a non-null viewGroup, since addView is called on it.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static RecyclerDefaultImageListBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1732398495")) {
            return (RecyclerDefaultImageListBinding) surgeon.surgeon$dispatch("1732398495", new Object[]{view});
        }
        // There is a single lookup, so a failure here always names layout_image_list_container in
        // the exception.
        int id = R.id.layout_image_list_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            // The root must be a HorizontalScrollView or this cast throws ClassCastException.
            return new RecyclerDefaultImageListBinding((HorizontalScrollView) view, linearLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
