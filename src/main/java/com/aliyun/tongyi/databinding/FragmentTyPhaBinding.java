/*
 * Gives typed access to the views of the R.layout.fragment_ty_pha layout, whose top element is a
 * RelativeLayout, among them a toolbar, a TYWebView and an included network error layout. inflate
 * builds the view tree and hands it to bind. bind checks each required child by id and returns one
 * immutable instance, or throws with the name of the first id it could not find.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;

public final class FragmentTyPhaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final ImageView commonLeftView;

  @NonNull
  public final ImageView ivBackBtn;

  /**
   * The included network error layout is held as its own binding, so its inner views are reached
   * through that object rather than looked up here.
   */
  @NonNull
  public final LayoutNetworkErrorBinding layoutNetworkError;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LinearLayout returnLeft;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TYWebView webView;

  /**
   * Private; bind is the only caller, and it passes only views it has confirmed are present.
   */
  private FragmentTyPhaBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commonHeaderTitle, @NonNull ImageView commonLeftView,
      @NonNull ImageView ivBackBtn, @NonNull LayoutNetworkErrorBinding layoutNetworkError,
      @NonNull LinearLayout loadingLayout, @NonNull LinearLayout returnLeft,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TYWebView webView) {
    this.rootView = rootView;
    this.commonHeaderTitle = commonHeaderTitle;
    this.commonLeftView = commonLeftView;
    this.ivBackBtn = ivBackBtn;
    this.layoutNetworkError = layoutNetworkError;
    this.loadingLayout = loadingLayout;
    this.returnLeft = returnLeft;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTyPhaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTyPhaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can build matching layout params; attachment is
    // left to the explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ty_pha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTyPhaBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break it still names the view that was not
    // found.
    int id;
    // Every failed lookup breaks out of this labeled block, so later ids are never checked once
    // one is missing.
    missingId: {
      id = R.id.common_header_title;
      TextView commonHeaderTitle = rootView.findViewById(id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.common_left_view;
      ImageView commonLeftView = rootView.findViewById(id);
      if (commonLeftView == null) {
        break missingId;
      }

      id = R.id.iv_back_btn;
      ImageView ivBackBtn = rootView.findViewById(id);
      if (ivBackBtn == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      // Found as a plain View and then passed to LayoutNetworkErrorBinding.bind, whose result, not
      // this view, is stored.
      View layoutNetworkError = rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }
      LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.return_left;
      LinearLayout returnLeft = rootView.findViewById(id);
      if (returnLeft == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      TYWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-id error.
      return new FragmentTyPhaBinding((RelativeLayout) rootView, commonHeaderTitle, commonLeftView,
          ivBackBtn, binding_layoutNetworkError, loadingLayout, returnLeft, toolbar, toolbarTitle,
          webView);
    }
    // getResourceName expands the id left by the failed lookup into its full resource name, which
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
