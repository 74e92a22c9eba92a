/*
 * Builds the binding for the view_webview_compose layout: a FrameLayout root holding a WVWebView
 * and a loading indicator made of an image, a text and their LinearLayout. inflate creates the
 * tree, optionally adds it to the parent, and delegates to bind. bind reuses the root as
 * composeRoot, then requires four children by id. It throws a NullPointerException naming the
 * first child it cannot find.
 */
package com.aliyun.tongyi.databinding;

import android.taobao.windvane.webview.WVWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ViewWebviewComposeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout composeRoot;

  @NonNull
  public final ImageView loadingIv;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final WVWebView webView;

  private ViewWebviewComposeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout composeRoot, @NonNull ImageView loadingIv,
      @NonNull LinearLayout loadingLayout, @NonNull TextView loadingTv,
      @NonNull WVWebView webView) {
    this.rootView = rootView;
    this.composeRoot = composeRoot;
    this.loadingIv = loadingIv;
    this.loadingLayout = loadingLayout;
    this.loadingTv = loadingTv;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWebviewComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWebviewComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached manually, so the binding always wraps the layout
    // root. A null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_webview_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWebviewComposeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // composeRoot needs no lookup because it is the root view cast to FrameLayout, so it is the
      // same object that getRoot() returns.
      FrameLayout composeRoot = (FrameLayout) rootView;

      id = R.id.loading_iv;
      ImageView loadingIv = (ImageView) rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = (LinearLayout) rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingTv = (TextView) rootView.findViewById(id);
      if (loadingTv == null) {
        break missingId;
      }

      // This id uses camelCase, unlike the other ids, so any rename in the layout must keep
      // R.id.webView in step with this line.
      id = R.id.webView;
      WVWebView webView = (WVWebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ViewWebviewComposeBinding((FrameLayout) rootView, composeRoot, loadingIv,
          loadingLayout, loadingTv, webView);
    }
    // id holds whichever lookup broke out of the block, for example loading_tv if that child is
    // absent, and the resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
