/*
 * View binding for the general screen, inflated from R.layout.activity_general with a
 * ConstraintLayout root. bind finds the header and its title, the loading layout, the Lottie
 * animation view and the TYWebView. It wraps two included layouts, network error and permission,
 * in their own binding classes. A missing id stops the lookups and raises a NullPointerException
 * that names it.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityGeneralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final LayoutNetworkErrorBinding layoutNetworkError;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * Binding for the included permission layout, created from the view at R.id.view_permission only
   * after that view is found.
   */
  @NonNull
  public final ViewGeneralPermissionBinding viewPermission;

  @NonNull
  public final TYWebView webviewGeneral;

  private ActivityGeneralBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonHeaderTitle, @NonNull TYHeader header,
      @NonNull LayoutNetworkErrorBinding layoutNetworkError, @NonNull LinearLayout loadingLayout,
      @NonNull LottieAnimationView lottieView, @NonNull ViewGeneralPermissionBinding viewPermission,
      @NonNull TYWebView webviewGeneral) {
    this.rootView = rootView;
    this.commonHeaderTitle = commonHeaderTitle;
    this.header = header;
    this.layoutNetworkError = layoutNetworkError;
    this.loadingLayout = loadingLayout;
    this.lottieView = lottieView;
    this.viewPermission = viewPermission;
    this.webviewGeneral = webviewGeneral;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs inflation here; the view is added separately when attachToParent is
    // true, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in field order; the first null breaks out with id still holding that
    // view's id.
    missingId: {
      id = R.id.common_header_title;
      TextView commonHeaderTitle = rootView.findViewById(id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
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

      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.view_permission;
      View viewPermission = rootView.findViewById(id);
      if (viewPermission == null) {
        break missingId;
      }
      // Second included layout; like the network error wrapper above, it is bound only after its
      // null check passes.
      ViewGeneralPermissionBinding binding_viewPermission = ViewGeneralPermissionBinding.bind(viewPermission);

      id = R.id.webview_general;
      TYWebView webviewGeneral = rootView.findViewById(id);
      if (webviewGeneral == null) {
        break missingId;
      }

      // Cast of the root to ConstraintLayout without a check; a different root type throws
      // ClassCastException instead of the missing-id error.
      return new ActivityGeneralBinding((ConstraintLayout) rootView, commonHeaderTitle, header,
          binding_layoutNetworkError, loadingLayout, lottieView, binding_viewPermission,
          webviewGeneral);
    }
    // For example, a layout lacking lottie_view lets the first four lookups pass, then breaks with
    // id set to R.id.lottie_view, whose name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
