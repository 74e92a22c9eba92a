/*
 * Binds the layout_input_view_popup_menu layout: a LinearLayout root holding one required
 * RecyclerView with id recycler_view. Both inflate overloads lead into bind, so a binding is
 * returned only after that RecyclerView has been found under the root. If it is not found, bind
 * throws a NullPointerException naming R.id.recycler_view. Before running its own body, each
 * method checks $surgeonFlag with InstrumentAPI.support and returns the dispatched result instead
 * when its key is accepted.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutInputViewPopupMenuBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private LayoutInputViewPopupMenuBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1223558636")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-1223558636", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutInputViewPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2001278648")) {
            return (LayoutInputViewPopupMenuBinding) iSurgeon.surgeon$dispatch("2001278648", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-7801979")) {
            return (LayoutInputViewPopupMenuBinding) iSurgeon.surgeon$dispatch("-7801979", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated detached so that parent contributes only layout params. Attaching is done by
        // addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_input_view_popup_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewPopupMenuBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "277425502")) {
            return (LayoutInputViewPopupMenuBinding) iSurgeon.surgeon$dispatch("277425502", new Object[]{rootView});
        }
        int id = R.id.recycler_view;
        // The lookup result is checked before the constructor runs, so recyclerView is never
        // stored as null. The message built from the id gives the full resource name of the
        // missing view.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Casting the root ties this binding to a LinearLayout root. A view of any other class
        // throws ClassCastException here, after the RecyclerView lookup has already succeeded.
        return new LayoutInputViewPopupMenuBinding((LinearLayout) rootView, recyclerView);
    }
}
