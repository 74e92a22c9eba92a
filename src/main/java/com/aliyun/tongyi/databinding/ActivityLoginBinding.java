/*
 * Wraps the views of the activity_login layout in one object with a final, typed field for each
 * required view, so callers read views through fields instead of repeating lookups. Both inflate
 * overloads end in bind. bind checks every required ID in a fixed order. It then either builds the
 * object through the private constructor or throws, naming the first view it could not find. The
 * included network-error layout is held as its own nested binding object rather than as a plain
 * view.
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final ImageView commonLeftView;

  @NonNull
  public final ImageView ivBackBtn;

  /**
   * Holds the binding that LayoutNetworkErrorBinding.bind built over the included view, not the
   * view itself.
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

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container supplies layout parameters for the inflated root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own; the parent only supplies layout parameters. A true
    // attachToParent therefore needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block and skips every later lookup. For example, if
    // common_left_view is absent, id is left at R.id.common_left_view and the exception names that
    // view, while iv_back_btn and the rest are never checked.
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
      View layoutNetworkError = rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding at once, before the remaining IDs are
      // looked up.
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

      // Reached only when all nine lookups succeeded. The cast requires the view passed to bind to
      // be a RelativeLayout; otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new ActivityLoginBinding((RelativeLayout) rootView, commonHeaderTitle, commonLeftView,
          ivBackBtn, binding_layoutNetworkError, loadingLayout, returnLeft, toolbar, toolbarTitle,
          webView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the layout ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
