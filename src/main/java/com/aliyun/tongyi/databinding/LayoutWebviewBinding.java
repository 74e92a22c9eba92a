/*
 * Binds the layout_webview layout, a FrameLayout root holding a WVUCWebView with id webview_1. The
 * one-argument inflate passes a null parent and no attach to the three-argument form, which
 * inflates, optionally adds the root to the parent and calls bind. bind is the only place
 * instances are built, and it looks up only webview_1, so that id is the only one that can cause a
 * missing-view failure. Each method may be redirected through $surgeonFlag to surgeon$dispatch.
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

public final class LayoutWebviewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * layout1 is the root itself: bind passes the same FrameLayout as both rootView and layout1,
     * so the two fields refer to one view.
     */
    @NonNull
    public final FrameLayout layout1;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final WVUCWebView webview1;

    private LayoutWebviewBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull WVUCWebView wVUCWebView) {
        this.rootView = frameLayout;
        this.layout1 = frameLayout2;
        this.webview1 = wVUCWebView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-1183858843")) {
            return this.rootView;
        }
        return (FrameLayout) incrementalChange.surgeon$dispatch("-1183858843", new Object[]{this});
    }

    @NonNull
    public static LayoutWebviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-186713856")) {
            return inflate(layoutInflater, null, false);
        }
        return (LayoutWebviewBinding) incrementalChange.surgeon$dispatch("-186713856", new Object[]{layoutInflater});
    }

    @NonNull
    public static LayoutWebviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-268067643")) {
            // viewGroup only supplies layout params here. If z is true and viewGroup is null,
            // addView throws NullPointerException.
            View inflate = layoutInflater.inflate(R.layout.layout_webview, viewGroup, false);
            if (z) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (LayoutWebviewBinding) incrementalChange.surgeon$dispatch("-268067643", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
    }

    @NonNull
    public static LayoutWebviewBinding bind(@NonNull View view) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "291489612")) {
            // The root is cast before the lookup, so a root that is not a FrameLayout fails with
            // ClassCastException before webview_1 is searched.
            FrameLayout frameLayout = (FrameLayout) view;
            // The id is searched among the root's descendants. A view with this id that is not a
            // WVUCWebView fails the cast rather than reaching the null check.
            WVUCWebView wVUCWebView = (WVUCWebView) ViewBindings.findChildViewById(view, R.id.webview_1);
            if (wVUCWebView != null) {
                return new LayoutWebviewBinding(frameLayout, frameLayout, wVUCWebView);
            }
            // With only one id looked up, no tracking variable is needed and the message always
            // names webview_1.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.webview_1)));
        }
        return (LayoutWebviewBinding) incrementalChange.surgeon$dispatch("291489612", new Object[]{view});
    }
}
