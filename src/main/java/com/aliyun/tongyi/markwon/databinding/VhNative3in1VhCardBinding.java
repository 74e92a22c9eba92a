/*
 * Wraps the vh_native_3in1_vh_card layout in a holder that exposes its ConstraintLayout root and
 * the MDSearchSimilarView with ID img. Either inflate overload inflates the layout, optionally
 * adds it to a parent, and passes the root to bind. bind resolves img and builds the instance, and
 * it can also wrap a view inflated elsewhere. Every method first checks the static ISurgeon in
 * $surgeonFlag: when InstrumentAPI.support accepts that method's key, whatever surgeon$dispatch
 * returns is cast and returned, and the normal body never runs.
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

public final class VhNative3in1VhCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MDSearchSimilarView img;

    private VhNative3in1VhCardBinding(@NonNull ConstraintLayout rootView, @NonNull MDSearchSimilarView img) {
        this.rootView = rootView;
        this.img = img;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Read once into a local, so the support check and the dispatch both use the same object
        // even if the field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1533452603")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1533452603", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNative3in1VhCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1743859073")) {
            return (VhNative3in1VhCardBinding) surgeon.surgeon$dispatch("-1743859073", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNative3in1VhCardBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1264713242")) {
            return (VhNative3in1VhCardBinding) surgeon.surgeon$dispatch("-1264713242",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot stays false so inflate returns the card's own root rather than parent,
        // which is what bind expects; attaching is done separately below.
        View root = inflater.inflate(R.layout.vh_native_3in1_vh_card, parent, false);
        // parent is dereferenced only on this branch, so it must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNative3in1VhCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-438790337")) {
            return (VhNative3in1VhCardBinding) surgeon.surgeon$dispatch("-438790337", new Object[]{rootView});
        }
        int id;
        // Labeled block: a failed lookup breaks out with id still holding the missing view's ID,
        // which the code after the block reports.
        missingId:
        {
            id = R.id.img;
            MDSearchSimilarView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return new VhNative3in1VhCardBinding((ConstraintLayout) rootView, img);
        }
        // Converts the int ID into its resource name, in the form package:id/img, so the exception
        // message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
