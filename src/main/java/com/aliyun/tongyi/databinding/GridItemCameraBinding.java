/*
 * Wraps the camera grid cell, whose layout root is a SquareLayout with no child views bound, so
 * the root is the only view this binding holds. Callers either inflate the grid_item_camera layout
 * through one of the two inflate methods or pass an existing view to bind, and both inflate paths
 * end in bind, which builds the instance. Each public method first reads the static surgeon hook
 * and, when InstrumentAPI reports support for that method's key, returns the hook's dispatch
 * result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.photo.imagepicker.widget.SquareLayout;

public final class GridItemCameraBinding implements ViewBinding {
  /**
   * Static and shared by all instances; each method copies it into a local before the support
   * check, so the check and the dispatch use the same reference.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final SquareLayout rootView;

  private GridItemCameraBinding(@NonNull SquareLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-690230274")) {
      return (SquareLayout) surgeon.surgeon$dispatch("-690230274", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static GridItemCameraBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1952461160")) {
      return (GridItemCameraBinding) surgeon.surgeon$dispatch("1952461160", new Object[]{inflater});
    }
    // The one-argument form inflates without a parent, so the root view gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1065572923")) {
      return (GridItemCameraBinding) surgeon.surgeon$dispatch("-1065572923",
          new Object[]{inflater, parent, attachToParent});
    }
    // The inflater is always told not to attach, so the parent only supplies layout params; the
    // addView below does the attaching, and it needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.grid_item_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemCameraBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1197131998")) {
      return (GridItemCameraBinding) surgeon.surgeon$dispatch("1197131998", new Object[]{rootView});
    }
    // No child lookups are needed here; a null view is rejected with the name rootView, and a view
    // that is not a SquareLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GridItemCameraBinding((SquareLayout) rootView);
  }
}
