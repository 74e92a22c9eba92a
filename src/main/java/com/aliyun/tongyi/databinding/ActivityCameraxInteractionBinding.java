/*
 * Holds typed references to the views of the activity_camerax_interaction layout: a
 * ConstraintLayout root and the FrameLayout with id xx beneath it. Callers either inflate the
 * layout through one of the two inflate overloads, which end in bind, or call bind on a view tree
 * they already have. bind checks that the child exists and builds the instance through the private
 * constructor. Every method first offers its call to the ISurgeon hook held in $surgeonFlag and
 * returns that result when InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityCameraxInteractionBinding implements ViewBinding {
    /**
     * Hook consulted at the top of each method; each method passes its own fixed key string, so a
     * hook can replace methods one at a time.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final FrameLayout xx;
    
    private ActivityCameraxInteractionBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout cameraPreviewContainer) {
        this.rootView = rootView;
        this.xx = cameraPreviewContainer;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-1646435658")) {
            return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-1646435658", new Object[]{this});
        }
        return this.rootView;
    }
    
    @NonNull
    public static ActivityCameraxInteractionBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1908671864")) {
            return (ActivityCameraxInteractionBinding) $surgeonFlag.surgeon$dispatch("-1908671864", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityCameraxInteractionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1898963387")) {
            return (ActivityCameraxInteractionBinding) $surgeonFlag.surgeon$dispatch("-1898963387", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false so parent only supplies layout parameters and the
        // layout root itself is returned; attaching is done by hand next, and attachToParent true
        // with a null parent fails in addView with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_camerax_interaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityCameraxInteractionBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-2080655394")) {
            return (ActivityCameraxInteractionBinding) $surgeonFlag.surgeon$dispatch("-2080655394", new Object[]{rootView});
        }
        FrameLayout cameraPreviewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.xx);
        if (cameraPreviewContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.xx);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException unless the root is a ConstraintLayout, and it runs
        // only after the xx lookup has succeeded.
        return new ActivityCameraxInteractionBinding((ConstraintLayout) rootView, cameraPreviewContainer);
    }
}
