/*
 * Wraps the activity_main layout in an object holding its logo image and two included layouts,
 * busy_page and layout_network_error, each kept as its own nested binding. The inflate overloads
 * produce the root view and hand it to bind. bind looks up the three IDs in order and either
 * builds the object or throws for the first one missing.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the busy_page view, so that view's children are reached through it
   * rather than through fields here.
   */
  @NonNull
  public final LayoutBusyPageBinding busyPage;

  @NonNull
  public final ImageView ivLogoBg;

  @NonNull
  public final LayoutNetworkErrorBinding layoutNetworkError;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutBusyPageBinding busyPage, @NonNull ImageView ivLogoBg,
      @NonNull LayoutNetworkErrorBinding layoutNetworkError) {
    this.rootView = rootView;
    this.busyPage = busyPage;
    this.ivLogoBg = ivLogoBg;
    this.layoutNetworkError = layoutNetworkError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the view is added with parent.addView
    // after inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The first null lookup ends the block with id still holding that ID. For example, a missing
    // iv_logo_bg is reported even when layout_network_error is missing too.
    missingId: {
      id = R.id.busy_page;
      View busyPage = rootView.findViewById(id);
      if (busyPage == null) {
        break missingId;
      }
      LayoutBusyPageBinding binding_busyPage = LayoutBusyPageBinding.bind(busyPage);

      id = R.id.iv_logo_bg;
      ImageView ivLogoBg = rootView.findViewById(id);
      if (ivLogoBg == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      View layoutNetworkError = rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }
      LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

      // Reached only after busy_page, iv_logo_bg and layout_network_error were all found. The cast
      // requires the root to be a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, binding_busyPage, ivLogoBg,
          binding_layoutNetworkError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
