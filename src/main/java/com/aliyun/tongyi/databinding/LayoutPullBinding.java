/*
 * Binds the layout_pull layout, whose FrameLayout root also serves as the layout1 field and
 * contains one required WVUCWebView under webview_1. The inflate overloads hand the inflated root
 * to bind, which casts the root, looks up the web view and throws a NullPointerException naming
 * webview_1 when it is absent. Each public method first defers to the $surgeonFlag handler when
 * InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.taobao.windvane.extra.uc.WVUCWebView;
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

public final class LayoutPullBinding implements ViewBinding {
    /**
     * Static handler shared by all instances. An accepted key routes the call's arguments through
     * surgeon$dispatch and returns that result.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView: bind passes the root for both, so getRoot() and layout1 refer to
     * one FrameLayout.
     */
    @NonNull
    public final FrameLayout layout1;

    @NonNull
    public final WVUCWebView webview1;

    private LayoutPullBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout1,
            @NonNull WVUCWebView webview1) {
        this.rootView = rootView;
        this.layout1 = layout1;
        this.webview1 = webview1;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-161987291")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-161987291", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutPullBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "81921930")) {
            return (LayoutPullBinding) surgeon.surgeon$dispatch("81921930", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "179523173")) {
            return (LayoutPullBinding) surgeon.surgeon$dispatch("179523173", new Object[]{inflater, parent, attachToParent});
        }
        // Inflates unattached so the layout root is returned. Attaching happens below only on
        // request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_pull, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPullBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "968440126")) {
            return (LayoutPullBinding) surgeon.surgeon$dispatch("968440126", new Object[]{rootView});
        }
        // The root is cast before the web view lookup, so a non-FrameLayout root fails with
        // ClassCastException before any missing-view check.
        FrameLayout layout1 = (FrameLayout) rootView;
        WVUCWebView webview1 = (WVUCWebView) ViewBindings.findChildViewById(rootView, R.id.webview_1);
        if (webview1 != null) {
            // The cast root fills both the rootView and layout1 parameters.
            return new LayoutPullBinding(layout1, layout1, webview1);
        }
        String resourceName = rootView.getResources().getResourceName(R.id.webview_1);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
