/*
 * Provides a typed binding for layout_native_ppt_button_list, a LinearLayout root holding one
 * required TYInterceptRecyclerView. Creation goes inflate, then bind, then the private
 * constructor. bind is the only place the child is looked up and checked, so a returned binding
 * always holds a non-null rvButtonList. Each method starts by consulting the static ISurgeon hook,
 * and when InstrumentAPI.support accepts that method's key, it hands its arguments to
 * surgeon$dispatch and returns that result, cast, without running the rest.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.TYInterceptRecyclerView;

public final class LayoutNativePptButtonListBinding implements ViewBinding {
    /**
     * Static, so a single hook covers the getter and every factory method alike.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TYInterceptRecyclerView rvButtonList;

    private LayoutNativePptButtonListBinding(@NonNull LinearLayout rootView, @NonNull TYInterceptRecyclerView rvButtonList) {
        this.rootView = rootView;
        this.rvButtonList = rvButtonList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1719224296")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1719224296", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutNativePptButtonListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1411589761")) {
            return (LayoutNativePptButtonListBinding) iSurgeon.surgeon$dispatch("-1411589761", new Object[]{inflater});
        }
        // Inflates without a parent and without attaching, the same as inflate(inflater, null,
        // false).
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativePptButtonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-645703830")) {
            return (LayoutNativePptButtonListBinding) iSurgeon.surgeon$dispatch("-645703830", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false here so that this method, not the inflater, decides on attaching.
        // A non-null parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.layout_native_ppt_button_list, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which is why parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativePptButtonListBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-544862991")) {
            return (LayoutNativePptButtonListBinding) iSurgeon.surgeon$dispatch("-544862991", new Object[]{rootView});
        }
        int id = R.id.rv_button_list;
        TYInterceptRecyclerView rvButtonList = (TYInterceptRecyclerView) ViewBindings.findChildViewById(rootView, id);
        // A layout without rv_button_list fails here with its resource name rather than later with
        // a bare null.
        if (rvButtonList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // ClassCastException results if the supplied root is not a LinearLayout.
        return new LayoutNativePptButtonListBinding((LinearLayout) rootView, rvButtonList);
    }
}
