/*
 * Binds the web view loading layout: a LinearLayout root holding a Lottie animation and a text
 * label. inflate builds the tree from R.layout.webview_loading_layout and passes it to bind. bind
 * resolves loading_icon and loading_text by ID and uses the root itself as loadingLayout. It
 * throws with the missing view's resource name if either child is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;

public final class WebviewLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView loadingIcon;

  /**
   * Refers to the same LinearLayout as rootView, so callers can reach the root through a named
   * field.
   */
  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingText;

  private WebviewLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView loadingIcon, @NonNull LinearLayout loadingLayout,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.loadingLayout = loadingLayout;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; when attachToParent is true, the view is added to parent afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.webview_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewLoadingLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    missingId: {
      id = R.id.loading_icon;
      LottieAnimationView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      // The root is cast directly with no lookup, so a root of another type fails with
      // ClassCastException, not the missing-ID exception.
      LinearLayout loadingLayout = (LinearLayout) rootView;

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      return new WebviewLoadingLayoutBinding((LinearLayout) rootView, loadingIcon, loadingLayout,
          loadingText);
    }
    // id names whichever of loading_icon or loading_text was found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
