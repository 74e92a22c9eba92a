/*
 * Binds the photo-browse layout, which exposes no child views, so the object only holds the root
 * ConstraintLayout. inflate builds the view and hands it to bind, which null-checks and casts it.
 * Each method can instead be served by the static ISurgeon hook when InstrumentAPI.support accepts
 * its key.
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
 * A view binding implementation for the layout R.layout.activity_photo_browse.
 */
public final class ActivityPhotoBrowseBinding implements ViewBinding {
    /**
     * When InstrumentAPI.support accepts a method's key, this hook's surgeon$dispatch result is
     * returned in place of that method's own result.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityPhotoBrowseBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        final ISurgeon $surgeonFlag = ActivityPhotoBrowseBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "-1989055625")) {
            return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-1989055625", new Object[]{this});
        }

        return rootView;
    }

    @NonNull
    public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater) {
        final ISurgeon $surgeonFlag = ActivityPhotoBrowseBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "-1761783680")) {
            return (ActivityPhotoBrowseBinding) $surgeonFlag.surgeon$dispatch("-1761783680", new Object[]{inflater});
        }

        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final ISurgeon $surgeonFlag = ActivityPhotoBrowseBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "-1656104447")) {
            return (ActivityPhotoBrowseBinding) $surgeonFlag.surgeon$dispatch("-1656104447", new Object[]{inflater, parent, attachToParent});
        }

        // The parent is passed only so the root gets layout params. Attaching is done by addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_photo_browse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoBrowseBinding bind(@NonNull View rootView) {
        final ISurgeon $surgeonFlag = ActivityPhotoBrowseBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "-878741048")) {
            return (ActivityPhotoBrowseBinding) $surgeonFlag.surgeon$dispatch("-878741048", new Object[]{rootView});
        }

        // With no child ids to look up, a null root is caught here explicitly, and the exception
        // message is just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a ConstraintLayout.
        return new ActivityPhotoBrowseBinding((ConstraintLayout) rootView);
    }
}
