/*
 * Binds a LinearLayout whose one required child is a TYInterceptRecyclerView holding a button
 * list. Both inflate overloads end in bind. bind throws NullPointerException naming rv_button_list
 * when that child is absent, and otherwise casts the given view to LinearLayout to use as the
 * root. Each call first checks the static $surgeonFlag hook for its key and returns the hook's
 * result when the hook claims the call.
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

public final class LayoutNativeCommonButtonListBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TYInterceptRecyclerView rvButtonList;
    @NonNull
    private final LinearLayout rootView;

    private LayoutNativeCommonButtonListBinding(@NonNull LinearLayout rootView, @NonNull TYInterceptRecyclerView rvButtonList) {
        this.rootView = rootView;
        this.rvButtonList = rvButtonList;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the hook's result when the hook claims this key, otherwise the LinearLayout
        // passed to bind.
        return InstrumentAPI.support(iSurgeon, "-639930931") ? (LinearLayout) iSurgeon.surgeon$dispatch("-639930931", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNativeCommonButtonListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with no parent and attach false, so the inflated root has no container layout
        // params.
        return InstrumentAPI.support(iSurgeon, "1471899719") ? (LayoutNativeCommonButtonListBinding) iSurgeon.surgeon$dispatch("1471899719", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutNativeCommonButtonListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1632799334")) {
            return (LayoutNativeCommonButtonListBinding) iSurgeon.surgeon$dispatch("1632799334", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // The parent is used only for layout params. Attaching is the addView step below, which
        // throws NullPointerException when the parent is null and attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.layout_native_common_button_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutNativeCommonButtonListBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1879201985")) {
            return (LayoutNativeCommonButtonListBinding) iSurgeon.surgeon$dispatch("-1879201985", new Object[]{view});
        }
        // The only lookup; no other child is checked.
        int id = R.id.rv_button_list;
        TYInterceptRecyclerView rvButtonList = (TYInterceptRecyclerView) ViewBindings.findChildViewById(view, id);
        if (rvButtonList != null) {
            // The cast throws ClassCastException if the view is not a LinearLayout.
            return new LayoutNativeCommonButtonListBinding((LinearLayout) view, rvButtonList);
        }
        // getResourceName turns the missing id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
