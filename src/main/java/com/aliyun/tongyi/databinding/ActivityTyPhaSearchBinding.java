/*
 * Binds the activity_ty_pha_search layout: a ConstraintLayout root holding a cancel TextView, a
 * FrameLayout container, a TYEditText and a clear ImageView. inflate builds the view tree, may
 * attach it to a parent, and then defers to bind. bind finds each child by id in a fixed order and
 * fails on the first one missing. getRoot returns the view that bind was given. Every method first
 * checks InstrumentAPI.support for the static $surgeonFlag and its own string key. When that check
 * passes, it returns the surgeon$dispatch result instead of running its body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYEditText;

public final class ActivityTyPhaSearchBinding implements ViewBinding {
    /**
     * Shared by all instances and read at the top of every method. surgeon$dispatch replaces a
     * method body only when support accepts that method's key.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final TextView inputCancel;

    @NonNull
    public final FrameLayout phaAppContainer;

    @NonNull
    public final TYEditText search;

    @NonNull
    public final ImageView searchInputClear;

    /**
     * Holds the exact view object bind received, cast to ConstraintLayout. Callers reach it only
     * through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The parameter order must match the call in bind, which passes the root first and then the
     * four children in lookup order.
     */
    private ActivityTyPhaSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView inputCancel, @NonNull FrameLayout phaAppContainer, @NonNull TYEditText search, @NonNull ImageView searchInputClear) {
        this.rootView = rootView;
        this.inputCancel = inputCancel;
        this.phaAppContainer = phaAppContainer;
        this.search = search;
        this.searchInputClear = searchInputClear;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-310857369")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-310857369", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static ActivityTyPhaSearchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1994953344")) {
            return (ActivityTyPhaSearchBinding) surgeon.surgeon$dispatch("1994953344", new Object[]{layoutInflater});
        } else {
            // Parentless and unattached, so the caller chooses where the returned root is added.
            return inflate(layoutInflater, null, false);
        }
    }

    @NonNull
    public static ActivityTyPhaSearchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1622307295")) {
            return (ActivityTyPhaSearchBinding) surgeon.surgeon$dispatch("-1622307295", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Giving viewGroup while attachToRoot is false lets that parent supply layout params.
        // Attaching happens in the next step only when z is true, and then viewGroup must be
        // non-null.
        View inflated = layoutInflater.inflate(R.layout.activity_ty_pha_search, viewGroup, false);
        if (z) {
            viewGroup.addView(inflated);
        }
        return bind(inflated);
    }

    @NonNull
    public static ActivityTyPhaSearchBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2034451992")) {
            return (ActivityTyPhaSearchBinding) surgeon.surgeon$dispatch("-2034451992", new Object[]{view});
        }
        // id of the view being looked up, reported if it is missing
        int i = R.id.input_cancel;
        // i is reassigned before each lookup, so when a lookup returns null the throw names
        // exactly that id. For example, if input_cancel and pha_app_container exist but search
        // does not, i holds R.id.search at the throw and search_input_clear is never searched.
        TextView inputCancel = (TextView) ViewBindings.findChildViewById(view, i);
        if (inputCancel != null) {
            i = R.id.pha_app_container;
            FrameLayout phaAppContainer = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (phaAppContainer != null) {
                i = R.id.search;
                TYEditText search = (TYEditText) ViewBindings.findChildViewById(view, i);
                if (search != null) {
                    i = R.id.search_input_clear;
                    ImageView searchInputClear = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (searchInputClear != null) {
                        // Reached only after all four children were found. The cast throws
                        // ClassCastException if the root is not a ConstraintLayout.
                        return new ActivityTyPhaSearchBinding((ConstraintLayout) view, inputCancel, phaAppContainer, search, searchInputClear);
                    }
                }
            }
        }
        // Every null branch falls through to here, so one throw covers all four lookups.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
