/*
 * Gives typed access to a layout with a FrameLayout root holding another FrameLayout, a
 * RadiusFrameLayout and a WVWebView. bind finds the three by id in that order and the private
 * constructor only stores them, so a binding never holds a partial set.
 */
package com.aliyun.tongyi.databinding;

import android.taobao.windvane.webview.WVWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.webview.RadiusFrameLayout;

/**
 * Holds the views of R.layout.view_bottom_web_container that the bottom web dialog binds.
 */
public final class ViewBottomWebContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingLayout;

  /**
   * A view of another class under this id fails the typed assignment in bind with
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final RadiusFrameLayout orderLayout;

  /**
   * This class only holds the reference; it neither loads content into the web view nor releases
   * it.
   */
  @NonNull
  public final WVWebView webView;

  private ViewBottomWebContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingLayout, @NonNull RadiusFrameLayout orderLayout, @NonNull WVWebView webView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.orderLayout = orderLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomWebContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomWebContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout parameters;
    // attachToParent true needs a non-null parent for the addView.
    View root = inflater.inflate(R.layout.view_bottom_web_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomWebContainerBinding bind(@NonNull View rootView) {
    int id;
    // The first id not found breaks out with its value kept; if webView alone is absent, the other
    // two are found and dropped, and the message names webView.
    missingId: {
      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      RadiusFrameLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WVWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The unchecked cast requires the bound view to be a FrameLayout.
      return new ViewBottomWebContainerBinding((FrameLayout) rootView, loadingLayout, orderLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
