/*
 * Binds the vh_native_waterfall_card4 layout and keeps only its LinearLayout root, which getRoot
 * returns. inflate without a parent forwards to the parent-aware inflate, which inflates the
 * layout, attaches it on request and ends in bind, where the root is checked and wrapped. Each
 * method begins with an InstrumentAPI.support check against the static ISurgeon hook and a
 * per-method key, and a positive check returns the surgeon$dispatch result instead.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;

public final class VhNativeWaterfallCard4Binding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private; instances come only from bind, which has already null-checked and cast the root.
     */
    private VhNativeWaterfallCard4Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1896024166")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1896024166", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeWaterfallCard4Binding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1563654381")) {
            return (VhNativeWaterfallCard4Binding) surgeon.surgeon$dispatch("1563654381", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeWaterfallCard4Binding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "652603590")) {
            return (VhNativeWaterfallCard4Binding) surgeon.surgeon$dispatch("652603590",
                    new Object[]{inflater, parent, attachToParent});
        }
        // The root is inflated detached so that attachToParent alone controls addView; a given
        // parent still provides its layout params.
        View root = inflater.inflate(R.layout.vh_native_waterfall_card4, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, where a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeWaterfallCard4Binding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-941852577")) {
            return (VhNativeWaterfallCard4Binding) surgeon.surgeon$dispatch("-941852577", new Object[]{rootView});
        }
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's root to be a LinearLayout; any other view type throws
        // ClassCastException.
        return new VhNativeWaterfallCard4Binding((LinearLayout) rootView);
    }
}
