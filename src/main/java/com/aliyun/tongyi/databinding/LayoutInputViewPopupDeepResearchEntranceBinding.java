/*
 * Binds the layout_input_view_popup_deep_research_entrance layout, which exposes no child views,
 * only its FrameLayout root. inflate inflates the layout, adds it to parent if asked, and passes
 * it to bind. bind only checks that the root is non-null before wrapping it. Every method first
 * tries the $surgeonFlag dispatch and returns its result when InstrumentAPI.support accepts the
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutInputViewPopupDeepResearchEntranceBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    private LayoutInputViewPopupDeepResearchEntranceBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "278092570")) {
            return (FrameLayout) iSurgeon.surgeon$dispatch("278092570", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutInputViewPopupDeepResearchEntranceBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2143836556")) {
            return (LayoutInputViewPopupDeepResearchEntranceBinding) iSurgeon.surgeon$dispatch("-2143836556", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewPopupDeepResearchEntranceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2021581253")) {
            return (LayoutInputViewPopupDeepResearchEntranceBinding) iSurgeon.surgeon$dispatch("2021581253", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated detached so that parent contributes only layout params. Attaching is done by
        // the addView call below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_input_view_popup_deep_research_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewPopupDeepResearchEntranceBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-79506658")) {
            return (LayoutInputViewPopupDeepResearchEntranceBinding) iSurgeon.surgeon$dispatch("-79506658", new Object[]{rootView});
        }
        // With no child lookups, nothing else would fail on a null root, so this explicit check is
        // the only guard. Its message is just the parameter name, unlike the missing-id message of
        // the bindings that look up children.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast fixes the root type. A view that is not a FrameLayout throws
        // ClassCastException, and getRoot later returns this same view typed as FrameLayout.
        return new LayoutInputViewPopupDeepResearchEntranceBinding((FrameLayout) rootView);
    }
}
