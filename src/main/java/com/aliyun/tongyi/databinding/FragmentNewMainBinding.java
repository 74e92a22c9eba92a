/*
 * Binds fragment_new_main, whose ConstraintLayout root is its only bound view, so bind just checks
 * and casts the root. The inflate overloads and bind may each be redirected through $surgeonFlag
 * when InstrumentAPI supports the method's key string.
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

public final class FragmentNewMainBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds only the root, and getRoot returns it unless the flag dispatch takes over.
     */
    private FragmentNewMainBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-786427205")) {
            return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-786427205", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static FragmentNewMainBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-531695488")) {
            return (FragmentNewMainBinding) $surgeonFlag.surgeon$dispatch("-531695488", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-870895495")) {
            return (FragmentNewMainBinding) $surgeonFlag.surgeon$dispatch("-870895495", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated without attaching so that bind gets the layout root; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_new_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewMainBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "361715904")) {
            return (FragmentNewMainBinding) $surgeonFlag.surgeon$dispatch("361715904", new Object[]{rootView});
        }
        // With no child views to look up, this null check takes the place of the per-ID lookup
        // failure used by the other bindings, and it throws with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A non-null root that is not a ConstraintLayout throws ClassCastException here.
        return new FragmentNewMainBinding((ConstraintLayout) rootView);
    }
}
