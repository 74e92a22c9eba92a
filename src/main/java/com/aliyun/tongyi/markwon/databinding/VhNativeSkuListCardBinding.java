/*
 * Binds the vh_native_sku_list_card layout: a LinearLayout root with a single RecyclerView child,
 * rv. inflate builds the view tree detached, adds it to parent only when asked, and lets bind find
 * rv and create the holder. bind fails with NullPointerException naming rv if that child is
 * absent. On every method, a match from InstrumentAPI.support for the ISurgeon in $surgeonFlag
 * replaces the normal body with the result of surgeon$dispatch.
 */
package com.aliyun.tongyi.markwon.databinding;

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
import com.aliyun.tongyi.markwon.R;

public final class VhNativeSkuListCardBinding implements ViewBinding {
    /**
     * Single static hook for the whole class; with no matching key, each method runs as written.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rv;

    private VhNativeSkuListCardBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.rv = rv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1550962269")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1550962269", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeSkuListCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1039245985")) {
            return (VhNativeSkuListCardBinding) surgeon.surgeon$dispatch("-1039245985", new Object[]{inflater});
        }
        // The inflated view is neither attached nor given a parent for layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeSkuListCardBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "729915776")) {
            return (VhNativeSkuListCardBinding) surgeon.surgeon$dispatch("729915776",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Not attaching during inflate keeps the returned View as the LinearLayout root that bind
        // casts.
        View root = inflater.inflate(R.layout.vh_native_sku_list_card, parent, false);
        if (attachToParent) {
            // Needs a non-null parent on this branch; a null parent with attachToParent true
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeSkuListCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "596026951")) {
            return (VhNativeSkuListCardBinding) surgeon.surgeon$dispatch("596026951", new Object[]{rootView});
        }
        int id;
        // Only one lookup uses this block; if it fails, id is R.id.rv when the exception is built.
        missingId:
        {
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // If rootView is not a LinearLayout, this cast throws ClassCastException after rv has
            // already been found.
            return new VhNativeSkuListCardBinding((LinearLayout) rootView, rv);
        }
        // Produces a name like package:id/rv from the int ID for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
