/*
 * Binds the share image web view layout into a parent the caller supplies, exposing a FrameLayout,
 * a ScrollView and a WebView found inside it. inflate adds the content to the parent and then runs
 * bind on the parent itself. bind may also be called on any view that already holds the three ids.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Inflates layout_share_img_web_view (a merge layout) straight into a parent and binds that parent, so
 * getRoot() returns the parent.
 */
public final class LayoutShareImgWebViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final WebView webView;
    @NonNull
    private final View rootView;

    private LayoutShareImgWebViewBinding(@NonNull View rootView, @NonNull FrameLayout progressLayout, @NonNull ScrollView scrollView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
        this.scrollView = scrollView;
        this.webView = webView;
    }

    @NonNull
    public static LayoutShareImgWebViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected before inflation, because the inflater cannot inflate this
        // content without a root to put it in.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Each call adds another copy of the views to parent, and the bind that follows finds the
        // earliest copy in child order.
        inflater.inflate(R.layout.layout_share_img_web_view, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutShareImgWebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.progress_layout;
            FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.web_view;
            // The WebView is looked up like any other view; binding does not load or configure it.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new LayoutShareImgWebViewBinding(rootView, progressLayout, scrollView, webView);
        }
        // id holds whichever of progress_layout, scroll_view or web_view failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
