/*
 * Binds the feature layout, whose FrameLayout root holds a LinearLayout for dots and a ViewPager2.
 * Callers use either inflate overload or bind an existing view. bind looks up both children in
 * turn and returns the binding only when both exist; otherwise it throws a NullPointerException
 * that names the first absent ID.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.tongyi.R;

public final class ActivityNewFeatureLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dotsIndicator;

  @NonNull
  public final ViewPager2 viewPagerNewFeature;

  private ActivityNewFeatureLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dotsIndicator, @NonNull ViewPager2 viewPagerNewFeature) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.viewPagerNewFeature = viewPagerNewFeature;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFeatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFeatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params sized for that parent.
    // Adding it afterwards keeps the return value as the root rather than the parent.
    View root = inflater.inflate(R.layout.activity_new_feature_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view throws here after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNewFeatureLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view so it can be reported.
    int id;
    missingId: {
      // Lookups run in this order, so when both views are missing the exception reports
      // dotsIndicator.
      id = R.id.dotsIndicator;
      LinearLayout dotsIndicator = rootView.findViewById(R.id.dotsIndicator);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager_new_feature;
      ViewPager2 viewPagerNewFeature = rootView.findViewById(R.id.view_pager_new_feature);
      if (viewPagerNewFeature == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new ActivityNewFeatureLayoutBinding((FrameLayout) rootView, dotsIndicator, viewPagerNewFeature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
