/*
 * Gives typed access to the four views of the error page in layout_busy_page, whose root is a
 * LinearLayout. Both inflate methods create a fresh view tree and hand its root to bind. bind
 * finds each child by id in a fixed order and throws, naming the first id not found, before any
 * binding exists.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binds layout_busy_page, the page shown when a page's data could not be loaded: its picture, the
 * error and the hint lines, and the refresh button.
 */
public final class LayoutBusyPageBinding implements ViewBinding {
  /**
   * Also the view returned by getRoot; bind takes it from the view passed in and casts it to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUnexpectedError;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvRefreshPage;

  @NonNull
  public final TextView tvTip;

  private LayoutBusyPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUnexpectedError, @NonNull TextView tvErrorTip,
      @NonNull TextView tvRefreshPage, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivUnexpectedError = ivUnexpectedError;
    this.tvErrorTip = tvErrorTip;
    this.tvRefreshPage = tvRefreshPage;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBusyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBusyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root instead of parent, which
    // is what bind needs; a non-null parent only supplies layout params. Adding the root
    // afterwards keeps it as the view that is returned.
    View root = inflater.inflate(R.layout.layout_busy_page, parent, false);
    // When this is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBusyPageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that was missing.
    missingId: {
      id = R.id.iv_unexpected_error;
      ImageView ivUnexpectedError = ViewBindings.findChildViewById(rootView, id);
      if (ivUnexpectedError == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_refresh_page;
      TextView tvRefreshPage = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshPage == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new LayoutBusyPageBinding((LinearLayout) rootView, ivUnexpectedError, tvErrorTip,
          tvRefreshPage, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
