/*
 * Wraps the layout_panel_page layout, whose only exposed view is its LinearLayout root. bind does
 * no ID lookups; it casts the root and stores it both as the root and as pageContainer, so the
 * contents of the layout are never checked. Both inflate overloads create the view and pass it to
 * bind.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class LayoutPanelPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, so adding pages to it adds them directly to the root.
   */
  @NonNull
  public final LinearLayout pageContainer;

  private LayoutPanelPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageContainer) {
    this.rootView = rootView;
    this.pageContainer = pageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPanelPageBinding bind(@NonNull View rootView) {
    // Catches a null root with a NullPointerException whose message is just the parameter name,
    // before the cast below could be attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException; this is the only
    // structural check bind makes.
    LinearLayout pageContainer = (LinearLayout) rootView;

    return new LayoutPanelPageBinding((LinearLayout) rootView, pageContainer);
  }

  @NonNull
  public static LayoutPanelPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPanelPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens below when
    // requested.
    View root = inflater.inflate(R.layout.layout_panel_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
