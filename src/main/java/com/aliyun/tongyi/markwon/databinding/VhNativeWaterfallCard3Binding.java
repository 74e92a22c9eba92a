/*
 * Creates and holds a ViewBinding for the vh_native_waterfall_card3 layout, and its LinearLayout
 * root is the only view it keeps. Creation goes from inflate(inflater) to inflate(inflater,
 * parent, attachToParent) to bind, and getRoot returns the stored root. Before its own logic, each
 * method checks through InstrumentAPI.support and a fixed string key whether the static ISurgeon
 * hook takes over, and returns the surgeon$dispatch result when it does.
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

public final class VhNativeWaterfallCard3Binding implements ViewBinding {
    /**
     * Shared by all instances; its support check for a given key decides whether a method runs its
     * own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    private VhNativeWaterfallCard3Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1429362107")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1429362107", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeWaterfallCard3Binding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2084626539")) {
            return (VhNativeWaterfallCard3Binding) surgeon.surgeon$dispatch("2084626539", new Object[]{inflater});
        }
        // Same as passing a null parent with attachToParent false, so the returned root is
        // detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeWaterfallCard3Binding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "582789158")) {
            return (VhNativeWaterfallCard3Binding) surgeon.surgeon$dispatch("582789158",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Attaching is left to the branch below rather than to LayoutInflater; when attachToParent
        // is true, parent must not be null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.vh_native_waterfall_card3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeWaterfallCard3Binding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "170954879")) {
            return (VhNativeWaterfallCard3Binding) surgeon.surgeon$dispatch("170954879", new Object[]{rootView});
        }
        // This explicit check makes a null root fail here, with the message rootView, instead of
        // at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new VhNativeWaterfallCard3Binding((LinearLayout) rootView);
    }
}
