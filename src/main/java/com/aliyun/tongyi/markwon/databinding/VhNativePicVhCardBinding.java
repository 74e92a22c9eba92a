/*
 * Provides typed access to the vh_native_pic_vh_card layout, with a ConstraintLayout root
 * containing an MDSearchSimilarView with ID img. The single-argument inflate forwards to the
 * three-argument one, which inflates detached, optionally adds the view to parent, and passes it
 * to bind. bind finds img and constructs the holder, or throws if img is absent. Before doing its
 * own work, each method asks InstrumentAPI.support about its key for the ISurgeon in $surgeonFlag,
 * and on a match returns what surgeon$dispatch returns.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDSearchSimilarView;

public final class VhNativePicVhCardBinding implements ViewBinding {
    /**
     * Checked at the top of each method; when null or when support rejects a key, the method
     * continues with its normal body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MDSearchSimilarView img;

    private VhNativePicVhCardBinding(@NonNull ConstraintLayout rootView, @NonNull MDSearchSimilarView img) {
        this.rootView = rootView;
        this.img = img;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "822846150")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("822846150", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativePicVhCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "944184639")) {
            return (VhNativePicVhCardBinding) surgeon.surgeon$dispatch("944184639", new Object[]{inflater});
        }
        // No parent is given, so the inflated root has no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativePicVhCardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1887082558")) {
            return (VhNativePicVhCardBinding) surgeon.surgeon$dispatch("-1887082558",
                    new Object[]{inflater, parent, attachToParent});
        }
        // false keeps the return value as the card's root; with true, inflate would hand back
        // parent.
        View root = inflater.inflate(R.layout.vh_native_pic_vh_card, parent, false);
        if (attachToParent) {
            // Must not run with a null parent: attachToParent true and parent null throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativePicVhCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1688294647")) {
            return (VhNativePicVhCardBinding) surgeon.surgeon$dispatch("-1688294647", new Object[]{rootView});
        }
        int id;
        // The label allows one exit point for every failed lookup, with id identifying the view
        // that was not found.
        missingId:
        {
            id = R.id.img;
            MDSearchSimilarView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // Casting requires that rootView be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new VhNativePicVhCardBinding((ConstraintLayout) rootView, img);
        }
        // The int ID is resolved to its name, such as package:id/img, for the message below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
