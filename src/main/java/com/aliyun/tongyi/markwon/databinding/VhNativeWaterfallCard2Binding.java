/*
 * Wraps the root of the vh_native_waterfall_card2 layout as a ViewBinding; the root is a
 * LinearLayout and no child views are bound. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout, attaches it if asked and hands the root to bind;
 * getRoot then returns that root. Every method first asks InstrumentAPI whether the static
 * ISurgeon hook supports its string key, and if so returns the hook's surgeon$dispatch result
 * instead of running its own body.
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

public final class VhNativeWaterfallCard2Binding implements ViewBinding {
    /**
     * Static hook read at the start of each method; its dispatch receives an Object array of that
     * method's arguments, or the binding itself for getRoot.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    private VhNativeWaterfallCard2Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "459781084")) {
            return (LinearLayout) surgeon.surgeon$dispatch("459781084", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeWaterfallCard2Binding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1689368599")) {
            return (VhNativeWaterfallCard2Binding) surgeon.surgeon$dispatch("-1689368599", new Object[]{inflater});
        }
        // With no parent, no layout params are derived for the root and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeWaterfallCard2Binding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "512974726")) {
            return (VhNativeWaterfallCard2Binding) surgeon.surgeon$dispatch("512974726",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Passing false stops LayoutInflater from attaching, while a non-null parent still
        // supplies layout params; attaching happens below, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.vh_native_waterfall_card2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeWaterfallCard2Binding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1283762335")) {
            return (VhNativeWaterfallCard2Binding) surgeon.surgeon$dispatch("1283762335", new Object[]{rootView});
        }
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout fails this cast with ClassCastException.
        return new VhNativeWaterfallCard2Binding((LinearLayout) rootView);
    }
}
