/*
 * Gives typed access to the translate layout's FrameLayout root and its one child frame with id
 * pha_app_container. Both inflate overloads funnel into bind, which is also the entry point for a
 * root inflated elsewhere.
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
 * View binding for activity_translate: its root and the container the translate page's web app
 * is placed in.
 */
public final class ActivityTranslateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout phaAppContainer;

  private ActivityTranslateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout phaAppContainer) {
    this.rootView = rootView;
    this.phaAppContainer = phaAppContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root as the inflated layout
    // itself, since inflate with true would return the parent; passing true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslateBinding bind(@NonNull View rootView) {
    int id = R.id.pha_app_container;
    // Only the root's descendants are searched, not the root itself, so the id must sit on a
    // child. A view with this id but of another type fails with ClassCastException here instead of
    // the missing-id message.
    FrameLayout phaAppContainer = ViewBindings.findChildViewById(rootView, id);
    if (phaAppContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityTranslateBinding((FrameLayout) rootView, phaAppContainer);
  }
}
