/*
 * Gives typed access to the views of the fragment_discovery_web layout: a RelativeLayout root
 * holding a busy-page include, a TYWebView and a LinearLayout container. Either inflate overload
 * inflates the layout and passes it to bind. bind resolves the three children and wraps the
 * busy-page view in its own LayoutBusyPageBinding. Each static factory and getRoot first lets
 * surgeon$dispatch supply the result when InstrumentAPI.support accepts $surgeonFlag and the
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;

public final class FragmentDiscoveryWebBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LayoutBusyPageBinding busyPage;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TYWebView webView;
    @NonNull
    public final LinearLayout webViewContainer;

    private FragmentDiscoveryWebBinding(@NonNull RelativeLayout relativeLayout, @NonNull LayoutBusyPageBinding layoutBusyPageBinding, @NonNull TYWebView tYWebView, @NonNull LinearLayout linearLayout) {
        this.rootView = relativeLayout;
        this.busyPage = layoutBusyPageBinding;
        this.webView = tYWebView;
        this.webViewContainer = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1514325631") ? (RelativeLayout) iSurgeon.surgeon$dispatch("1514325631", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static FragmentDiscoveryWebBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Uses a null parent and no attach; the caller places the root itself.
        return InstrumentAPI.support(iSurgeon, "472613076") ? (FragmentDiscoveryWebBinding) iSurgeon.surgeon$dispatch("472613076", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentDiscoveryWebBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1874895035")) {
            return (FragmentDiscoveryWebBinding) iSurgeon.surgeon$dispatch("-1874895035", new Object[]{layoutInflater, viewGroup, z});
        }
        // The parent only shapes layout params here; when z is true, addView attaches the view
        // afterwards, so viewGroup cannot be null in that case.
        View inflate = layoutInflater.inflate(R.layout.fragment_discovery_web, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentDiscoveryWebBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1295037214")) {
            return (FragmentDiscoveryWebBinding) iSurgeon.surgeon$dispatch("1295037214", new Object[]{view});
        }
        int i = R.id.busy_page;
        // The busy_page child is found as a plain View and then bound by
        // LayoutBusyPageBinding.bind, which applies its own required-view checks to that subtree.
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            LayoutBusyPageBinding bind = LayoutBusyPageBinding.bind(findChildViewById);
            // Each later lookup keeps its ID in a separate local (i2, then i3). i is reassigned to
            // the failing one before the throw.
            int i2 = R.id.webView;
            TYWebView tYWebView = (TYWebView) ViewBindings.findChildViewById(view, i2);
            if (tYWebView != null) {
                int i3 = R.id.webView_container;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i3);
                if (linearLayout != null) {
                    // The root is cast to RelativeLayout only here, after all three children are
                    // resolved.
                    return new FragmentDiscoveryWebBinding((RelativeLayout) view, bind, tYWebView, linearLayout);
                }
                i = i3;
            } else {
                i = i2;
            }
        }
        // i holds R.id.busy_page if that child is missing, R.id.webView if the web view is
        // missing, or R.id.webView_container otherwise, so the message names the first absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
