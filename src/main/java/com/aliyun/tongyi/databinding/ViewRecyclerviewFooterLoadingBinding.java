/*
 * Binds the recycler view footer-loading layout to typed fields. The layout is a LinearLayout root
 * holding one required Lottie animation view. The inflate overloads build the tree from the layout
 * resource and pass the root to bind. bind wraps that root only after finding
 * pull_to_refresh_image, and throws with the id's resource name otherwise. Each public method
 * first defers to the shared ISurgeon hook when it supports the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewRecyclerviewFooterLoadingBinding implements ViewBinding {
  /**
   * Static hook shared by all instances; when it does not support a method's key, the method runs
   * its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView pullToRefreshImage;

  private ViewRecyclerviewFooterLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView pullToRefreshImage) {
    this.rootView = rootView;
    this.pullToRefreshImage = pullToRefreshImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // If the hook supports this key, its result is cast to LinearLayout and returned instead of
    // the stored root.
    if (InstrumentAPI.support($surgeonFlag, "365792162")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("365792162", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewRecyclerviewFooterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1681649504")) {
      return (ViewRecyclerviewFooterLoadingBinding) $surgeonFlag.surgeon$dispatch("1681649504", new Object[]{inflater});
    }
    // No parent and no attach: the caller adds the returned root to a hierarchy and supplies its
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerviewFooterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-443215529")) {
      return (ViewRecyclerviewFooterLoadingBinding) $surgeonFlag.surgeon$dispatch("-443215529", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // With attachToRoot false, the inflater returns the layout's own root, which bind needs as its
    // argument.
    View root = inflater.inflate(R.layout.view_recyclerview_footer_loading, parent, false);
    // Requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerviewFooterLoadingBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-703288162")) {
      return (ViewRecyclerviewFooterLoadingBinding) $surgeonFlag.surgeon$dispatch("-703288162", new Object[]{rootView});
    }
    int id;
    // id is assigned before searching, so a break leaves it on the animation view's id for the
    // error message.
    missingId: {
      id = R.id.pull_to_refresh_image;
      LottieAnimationView pullToRefreshImage = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshImage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException
      // rather than the missing-id error.
      return new ViewRecyclerviewFooterLoadingBinding((LinearLayout) rootView, pullToRefreshImage);
    }
    // Looks up the missing id's full resource name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
