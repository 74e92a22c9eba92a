/*
 * Wraps a layout whose root is a ConstraintLayout and that exposes no child views, so the binding
 * carries only the root. inflate creates it from R.layout.item_media_more_understanding, attaches
 * it to a parent only when asked, and passes it to bind, which checks for null and casts. The
 * static $surgeonFlag hook can replace any public method's result when InstrumentAPI supports that
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * A view binding for the `item_media_more_understanding.xml` layout, providing access to its UI elements.
 */
public final class ItemMediaMoreUnderstandingBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;

    private ItemMediaMoreUnderstandingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-875233530")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-875233530", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemMediaMoreUnderstandingBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "983076328")) {
            return (ItemMediaMoreUnderstandingBinding) surgeon.surgeon$dispatch("983076328", new Object[]{inflater});
        }
        // Convenience overload with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMediaMoreUnderstandingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "584275013")) {
            return (ItemMediaMoreUnderstandingBinding) surgeon.surgeon$dispatch("584275013", new Object[]{inflater, parent, attachToParent});
        }
        View root = inflater.inflate(R.layout.item_media_more_understanding, parent, false);
        // addView is called on parent, so parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMediaMoreUnderstandingBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-552228386")) {
            return (ItemMediaMoreUnderstandingBinding) surgeon.surgeon$dispatch("-552228386", new Object[]{rootView});
        }
        // There are no children to look up and so no missing-ID path; a null root is the only
        // rejected input, with the parameter name as the message.
        if (rootView == null) {
            throw new java.lang.NullPointerException("rootView");
        }

        // A root of any type other than ConstraintLayout fails here with ClassCastException.
        return new ItemMediaMoreUnderstandingBinding((ConstraintLayout) rootView);
    }
}
