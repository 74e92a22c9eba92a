/*
 * Gives typed access to the activity_ty_mood_tree_hole layout: a FrameLayout root and its required
 * FrameLayout child with id content. Both inflate overloads end in bind, which finds that child
 * and builds the instance, and getRoot returns the root. Each public method first asks
 * InstrumentAPI whether the static $surgeonFlag handles the method's string key. If it does, the
 * method returns the cast result of surgeon$dispatch and skips its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityTyMoodTreeHoleBinding implements ViewBinding {
    /**
     * Static, so one hook serves the whole class. Each method reads it into a local and passes it
     * to InstrumentAPI.support before running its own logic.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final FrameLayout root;

    @NonNull
    private final FrameLayout rootView;

    /**
     * Private, so an instance can only be built by bind, after the content child has been found.
     */
    private ActivityTyMoodTreeHoleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content, @NonNull FrameLayout root) {
        this.rootView = rootView;
        this.content = content;
        this.root = root;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1241577281")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-1241577281", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static ActivityTyMoodTreeHoleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2048927426")) {
            return (ActivityTyMoodTreeHoleBinding) surgeon.surgeon$dispatch("-2048927426", new Object[]{layoutInflater});
        } else {
            // With no parent and no attaching, the caller decides where the returned root goes.
            return inflate(layoutInflater, null, false);
        }
    }

    @NonNull
    public static ActivityTyMoodTreeHoleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-475579227")) {
            return (ActivityTyMoodTreeHoleBinding) surgeon.surgeon$dispatch("-475579227", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Passing viewGroup with attachToRoot false lets the parent supply layout params without
        // adding the view yet. The add happens in the next step only when z is true, and then
        // viewGroup must not be null or addView throws.
        View inflated = layoutInflater.inflate(R.layout.activity_ty_mood_tree_hole, viewGroup, false);
        if (z) {
            viewGroup.addView(inflated);
        }
        return bind(inflated);
    }

    @NonNull
    public static ActivityTyMoodTreeHoleBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1410242174")) {
            return (ActivityTyMoodTreeHoleBinding) surgeon.surgeon$dispatch("1410242174", new Object[]{view});
        }
        // findChildViewById searches the descendants of view for the id and yields null when none
        // matches. That null leads to the throw below.
        FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(view, R.id.content);
        if (content != null) {
            // the inflated root serves as both rootView and root
            FrameLayout rootLayout = (FrameLayout) view;
            // The cast above throws ClassCastException if the passed view is not a FrameLayout,
            // even when content was found.
            return new ActivityTyMoodTreeHoleBinding(rootLayout, content, rootLayout);
        }
        // Reached only when content is missing. The message ends with the resource name of
        // R.id.content.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.content)));
    }
}
