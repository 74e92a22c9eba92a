/*
 * Holds typed references to the views of recyclerview_refresh_footer, whose root must be a
 * LinearLayout, as final fields. Both inflate overloads inflate without attaching and pass the new
 * root to bind. bind looks up footer_content, lottie_view and refresh_no_more in that order and
 * throws, naming the first one absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;

public final class RecyclerviewRefreshFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout footerContent;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView refreshNoMore;

  private RecyclerviewRefreshFooterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout footerContent, @NonNull LottieAnimationView lottieView,
      @NonNull TextView refreshNoMore) {
    this.rootView = rootView;
    this.footerContent = footerContent;
    this.lottieView = lottieView;
    this.refreshNoMore = refreshNoMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent and false: the footer is inflated with no parent to generate layout
   * params from, and it is left detached.
   */
  @NonNull
  public static RecyclerviewRefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewRefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false means it only supplies layout params for the root;
    // attaching, if asked for, is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_refresh_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewRefreshFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.footer_content;
      RelativeLayout footerContent = ViewBindings.findChildViewById(rootView, id);
      if (footerContent == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.refresh_no_more;
      TextView refreshNoMore = ViewBindings.findChildViewById(rootView, id);
      if (refreshNoMore == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a LinearLayout passes
      // the lookups and then fails here with ClassCastException.
      return new RecyclerviewRefreshFooterBinding((LinearLayout) rootView, footerContent,
          lottieView, refreshNoMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
