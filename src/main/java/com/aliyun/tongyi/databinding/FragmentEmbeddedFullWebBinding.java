/*
 * Binds fragment_embedded_full_web, whose FrameLayout root is also exposed as container, plus the
 * fl_webview and status_bar children. Creation always passes through bind, either directly or via
 * the inflate overloads. bind throws a NullPointerException naming the first missing child ID.
 * Every method can be redirected through $surgeonFlag when InstrumentAPI supports its key string.
 */
package com.aliyun.tongyi.databinding;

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

public final class FragmentEmbeddedFullWebBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout flWebview;

    @NonNull
    public final View statusBar;

    private FragmentEmbeddedFullWebBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull FrameLayout flWebview, @NonNull View statusBar) {
        this.rootView = rootView;
        this.container = container;
        this.flWebview = flWebview;
        this.statusBar = statusBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-1030889247")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("-1030889247", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static FragmentEmbeddedFullWebBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1642681152")) {
            return (FragmentEmbeddedFullWebBinding) $surgeonFlag.surgeon$dispatch("-1642681152", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmbeddedFullWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1892545347")) {
            return (FragmentEmbeddedFullWebBinding) $surgeonFlag.surgeon$dispatch("-1892545347", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing false for attachToRoot makes inflate return the layout root rather than parent,
        // which is what bind expects; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_embedded_full_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmbeddedFullWebBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "1049212804")) {
            return (FragmentEmbeddedFullWebBinding) $surgeonFlag.surgeon$dispatch("1049212804", new Object[]{rootView});
        }
        int id;
        missingId: {
        // container is the root view itself, not a looked-up child, so container and getRoot()
        // give the same object. The cast throws ClassCastException before any lookup if the root
        // is not a FrameLayout.
        FrameLayout container = (FrameLayout) rootView;

        // id is set before each lookup so that a break leaves it naming the missing view.
        id = R.id.fl_webview;
        FrameLayout flWebview = ViewBindings.findChildViewById(rootView, R.id.fl_webview);
        if (flWebview == null) {
            break missingId;
        }

        id = R.id.status_bar;
        View statusBar = ViewBindings.findChildViewById(rootView, R.id.status_bar);
        if (statusBar == null) {
            break missingId;
        }

        return new FragmentEmbeddedFullWebBinding((FrameLayout) rootView, container, flWebview, statusBar);
    }
    // getResourceName yields the full name, such as package:id/status_bar, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    }
