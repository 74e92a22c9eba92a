/*
 * Wraps the vh_native_new_session layout as a view binding with a FrameLayout root and a single
 * CustomSizeDrawableTextView child. Inflation goes through the inflate overloads into bind, and
 * each public method can be taken over by the static ISurgeon hook when InstrumentAPI reports
 * support for its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.CustomSizeDrawableTextView;

public final class VhNativeNewSessionBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final CustomSizeDrawableTextView textView;

    /**
     * Private, so instances come only from bind after the text view lookup has succeeded.
     */
    private VhNativeNewSessionBinding(@NonNull FrameLayout frameLayout, @NonNull CustomSizeDrawableTextView customSizeDrawableTextView) {
        this.rootView = frameLayout;
        this.textView = customSizeDrawableTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1578026106")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-1578026106", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static VhNativeNewSessionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1222403533")) {
            return (VhNativeNewSessionBinding) surgeon.surgeon$dispatch("1222403533", new Object[]{layoutInflater});
        }
        // Delegates with no parent and attach set to false; the caller must add the returned root
        // to a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VhNativeNewSessionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2035994438")) {
            return (VhNativeNewSessionBinding) surgeon.surgeon$dispatch("2035994438", new Object[]{layoutInflater, viewGroup, z});
        }
        // attachToRoot is always false so bind receives the inflated view itself rather than the
        // parent.
        View inflate = layoutInflater.inflate(R.layout.vh_native_new_session, viewGroup, false);
        // With z true, viewGroup must not be null, because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static VhNativeNewSessionBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1907387679")) {
            return (VhNativeNewSessionBinding) surgeon.surgeon$dispatch("1907387679", new Object[]{view});
        }
        // The only required child; if text_view is absent, the exception below names that
        // resource.
        int id = R.id.text_view;
        CustomSizeDrawableTextView customSizeDrawableTextView = (CustomSizeDrawableTextView) ViewBindings.findChildViewById(view, id);
        if (customSizeDrawableTextView != null) {
            // The root is cast to FrameLayout here, so binding a root of another type throws
            // ClassCastException instead of the NullPointerException below.
            return new VhNativeNewSessionBinding((FrameLayout) view, customSizeDrawableTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
