/*
 * Binds the vh_native_timestamp layout, whose root is itself the only bound view, so one
 * CustomTextView serves as both rootView and textView. inflate inflates detached, attaches when
 * asked, and hands off to bind. Each method may first be redirected to the static $surgeonFlag
 * hook when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeTimestampBinding implements ViewBinding {
    /**
     * Read at the start of each method; a true InstrumentAPI.support answer sends the call to
     * surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final CustomTextView rootView;
    @NonNull
    public final CustomTextView textView;

    private VhNativeTimestampBinding(@NonNull CustomTextView rootView, @NonNull CustomTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public @NonNull CustomTextView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "864015920")) {
            return (CustomTextView) surgeon.surgeon$dispatch("864015920", new Object[]{this});
        }
        return this.rootView;
    }

    public static @NonNull VhNativeTimestampBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-844979265")) {
            return (VhNativeTimestampBinding) surgeon.surgeon$dispatch("-844979265", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    public static @NonNull VhNativeTimestampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1032925186")) {
            return (VhNativeTimestampBinding) surgeon.surgeon$dispatch("-1032925186", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false; with attachToParent true the parent must be non-null for the
        // addView below.
        View root = inflater.inflate(R.layout.vh_native_timestamp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull VhNativeTimestampBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1449430011")) {
            return (VhNativeTimestampBinding) surgeon.surgeon$dispatch("-1449430011", new Object[]{rootView});
        }
        // No child lookup happens, so the only checks are this null test and the cast below. The
        // cast throws ClassCastException for any root that is not a CustomTextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        CustomTextView customTextView = (CustomTextView) rootView;
        return new VhNativeTimestampBinding(customTextView, customTextView);
    }
}
