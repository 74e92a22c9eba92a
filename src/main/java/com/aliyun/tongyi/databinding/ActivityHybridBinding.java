/*
 * Holds typed references to the views of the activity_hybrid layout, so callers can reach the
 * header, web view, loading indicator and other children without repeated lookups. Both inflate
 * overloads create the layout and pass its root to bind. bind looks up every required child by ID,
 * wraps the busy_page child in its own binding, and only then calls the private constructor. A
 * missing child stops construction with a NullPointerException naming its ID, so a binding that
 * exists has every field set.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityHybridBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so the layout's root
   * must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a raw view: bind wraps the busy_page child with
   * LayoutBusyPageBinding.bind, and that child's own views are reached through this object.
   */
  @NonNull
  public final LayoutBusyPageBinding busyPage;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final LottieAnimationView loadingIcon;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView urlWarning;

  @NonNull
  public final TYWebView webView;

  @NonNull
  public final FrameLayout webViewClip;

  @NonNull
  public final LinearLayout webViewContainer;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private ActivityHybridBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBusyPageBinding busyPage, @NonNull TextView commonHeaderTitle,
      @NonNull TYHeader header, @NonNull LottieAnimationView loadingIcon,
      @NonNull LinearLayout loadingLayout, @NonNull TextView urlWarning,
      @NonNull TYWebView webView, @NonNull FrameLayout webViewClip,
      @NonNull LinearLayout webViewContainer) {
    this.rootView = rootView;
    this.busyPage = busyPage;
    this.commonHeaderTitle = commonHeaderTitle;
    this.header = header;
    this.loadingIcon = loadingIcon;
    this.loadingLayout = loadingLayout;
    this.urlWarning = urlWarning;
    this.webView = webView;
    this.webViewClip = webViewClip;
    this.webViewContainer = webViewContainer;
  }

  /**
   * Declares ConstraintLayout instead of the View that ViewBinding declares, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHybridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHybridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns this layout's own
    // root. The parent then only supplies layout params, and bind receives the root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_hybrid, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHybridBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break out of the block it still names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.busy_page;
      View busyPage = ViewBindings.findChildViewById(rootView, id);
      if (busyPage == null) {
        break missingId;
      }
      LayoutBusyPageBinding binding_busyPage = LayoutBusyPageBinding.bind(busyPage);

      id = R.id.common_header_title;
      TextView commonHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      LottieAnimationView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.url_warning;
      TextView urlWarning = ViewBindings.findChildViewById(rootView, id);
      if (urlWarning == null) {
        break missingId;
      }

      id = R.id.webView;
      TYWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webView_clip;
      FrameLayout webViewClip = ViewBindings.findChildViewById(rootView, id);
      if (webViewClip == null) {
        break missingId;
      }

      id = R.id.webView_container;
      LinearLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityHybridBinding((ConstraintLayout) rootView, binding_busyPage,
          commonHeaderTitle, header, loadingIcon, loadingLayout, urlWarning, webView, webViewClip,
          webViewContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing header
    // child gives a message ending in id/header. Only the first missing view, in lookup order, is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
