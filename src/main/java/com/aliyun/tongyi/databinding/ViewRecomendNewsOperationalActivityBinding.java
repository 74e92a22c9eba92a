/*
 * Binds the operational-activity news layout, a RelativeLayout root holding a LottieAnimationView
 * and a RecyclerView. inflate builds the tree from
 * R.layout.view_recomend_news_operational_activity and passes the root to bind, which finds both
 * children by id before building the binding. newsRoot is the root view itself, so it and getRoot
 * return the same object.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;

public final class ViewRecomendNewsOperationalActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView newsLoadingLottie;

  @NonNull
  public final RelativeLayout newsRoot;

  @NonNull
  public final RecyclerView recommendNewsRvOperationalActivity;

  private ViewRecomendNewsOperationalActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView newsLoadingLottie, @NonNull RelativeLayout newsRoot,
      @NonNull RecyclerView recommendNewsRvOperationalActivity) {
    this.rootView = rootView;
    this.newsLoadingLottie = newsLoadingLottie;
    this.newsRoot = newsRoot;
    this.recommendNewsRvOperationalActivity = recommendNewsRvOperationalActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendNewsOperationalActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller attaches getRoot later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendNewsOperationalActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null, since addView is called on it after inflation.
    View root = inflater.inflate(R.layout.view_recomend_news_operational_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendNewsOperationalActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.news_loading_lottie;
      LottieAnimationView newsLoadingLottie = rootView.findViewById(id);
      if (newsLoadingLottie == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by lookup, so no null check is needed. A root that is
      // not a RelativeLayout throws ClassCastException here, before the RecyclerView lookup runs.
      RelativeLayout newsRoot = (RelativeLayout) rootView;

      id = R.id.recommend_news_rv_operational_activity;
      RecyclerView recommendNewsRvOperationalActivity = rootView.findViewById(id);
      if (recommendNewsRvOperationalActivity == null) {
        break missingId;
      }

      return new ViewRecomendNewsOperationalActivityBinding((RelativeLayout) rootView,
          newsLoadingLottie, newsRoot, recommendNewsRvOperationalActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
