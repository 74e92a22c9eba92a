/*
 * Wraps the record guide floating window layout, which exposes only its FrameLayout root, so bind
 * does no child lookups. Each inflate path builds the view detached and passes it to bind.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for layout_record_guide_floating_window: its root and each view with an id that the code reads.
 */
public final class LayoutRecordGuideFloatingWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutRecordGuideFloatingWindowBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordGuideFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the window's view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordGuideFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's root, the FrameLayout that bind wraps.
    View root = inflater.inflate(R.layout.layout_record_guide_floating_window, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordGuideFloatingWindowBinding bind(@NonNull View rootView) {
    // With no lookup to touch rootView, a null argument would otherwise pass the cast and give a
    // binding with a null root; this check makes it fail here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException here.
    return new LayoutRecordGuideFloatingWindowBinding((FrameLayout) rootView);
  }
}
