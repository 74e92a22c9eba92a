/*
 * Wraps the inflated square screen, whose only held view is the layout root. inflate builds the
 * view tree from R.layout.activity_ty_square and hands it to bind, which checks it and wraps it,
 * and getRoot returns it. Every public method first reads the static $surgeonFlag hook. When
 * InstrumentAPI.support accepts that hook for the method's key, the method returns whatever
 * surgeon$dispatch yields and skips its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityTySquareBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout rootLayout;

    private ActivityTySquareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-694071639")) {
            return (LinearLayout) incrementalChange.surgeon$dispatch("-694071639", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityTySquareBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-391876722")) {
            return (ActivityTySquareBinding) incrementalChange.surgeon$dispatch("-391876722", new Object[]{inflater});
        }
        // Passes a null parent and false, so no parent supplies layout params for the inflated
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTySquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1641651163")) {
            return (ActivityTySquareBinding) incrementalChange.surgeon$dispatch("-1641651163", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot stays false even when attaching, so the inflater only uses parent for
        // layout params and addView below does the attaching. If attachToParent is true and parent
        // is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_ty_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTySquareBinding bind(@NonNull View rootView) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1371803970")) {
            return (ActivityTySquareBinding) incrementalChange.surgeon$dispatch("-1371803970", new Object[]{rootView});
        } else if (rootView != null) {
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) rootView;
            return new ActivityTySquareBinding((LinearLayout) rootView, rootLayout);
        } else {
            throw new NullPointerException("rootView");
        }
    }
}
