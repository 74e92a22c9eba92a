/*
 * Binds the qw_feature_md_poi_card layout, which exposes no child views. bind only checks the view
 * for null and wraps it, cast to ConstraintLayout, as the root. Each method first checks
 * InstrumentAPI with the static $surgeonFlag and its key, and returns the result of
 * surgeon$dispatch when that check passes.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class QwFeatureMdPoiCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;

    static {
        // Runs once, at class initialization, passing a fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(476679291);
    }

    private QwFeatureMdPoiCardBinding(@NonNull ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    @NonNull
    public static QwFeatureMdPoiCardBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        // No child lookup follows. A null view is the only failure reported, with the message
        // rootView; a non-null view of another type throws ClassCastException on the cast.
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (QwFeatureMdPoiCardBinding) iSurgeon.surgeon$dispatch("4", new Object[]{view});
        } else if (view != null) {
            return new QwFeatureMdPoiCardBinding((ConstraintLayout) view);
        } else {
            throw new NullPointerException("rootView");
        }
    }

    @NonNull
    public static QwFeatureMdPoiCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (QwFeatureMdPoiCardBinding) iSurgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static QwFeatureMdPoiCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // attachToParent is boxed with Boolean.valueOf because the dispatch takes an Object
            // array.
            return (QwFeatureMdPoiCardBinding) iSurgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot false keeps the inflated root as the return value; viewGroup only supplies
        // layout params.
        View inflate = layoutInflater.inflate(R.layout.qw_feature_md_poi_card, viewGroup, false);
        // Needs a non-null viewGroup, since addView is called on it before bind.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "1"; otherwise the wrapped view is returned.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }
}
