/*
 * Wraps the view_discovery_tab_lottie layout, a LinearLayout root holding a LottieAnimationView,
 * and exposes the animation view and the container to callers. Inflation goes through the
 * three-argument inflate, which hands the new root to bind. bind finds the animation view and uses
 * the root itself as the container. As in each method here, a static surgeon hook may take over a
 * call when InstrumentAPI.support accepts its key.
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

public final class ViewDiscoveryTabLottieBinding implements ViewBinding {
  /**
   * Shared by all instances and read once per call into a local.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout layoutContainer;

  private ViewDiscoveryTabLottieBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout layoutContainer) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1774460049")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1774460049", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewDiscoveryTabLottieBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-697957250")) {
      return (ViewDiscoveryTabLottieBinding) surgeon.surgeon$dispatch("-697957250",
          new Object[]{inflater});
    }
    // Same as inflate(inflater, null, false): the root is returned without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscoveryTabLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1003282267")) {
      return (ViewDiscoveryTabLottieBinding) surgeon.surgeon$dispatch("-1003282267",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent is passed only for layout params. Attaching is done by addView below, so bind
    // always receives the inflated root rather than the parent. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_discovery_tab_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscoveryTabLottieBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1163936382")) {
      return (ViewDiscoveryTabLottieBinding) surgeon.surgeon$dispatch("1163936382",
          new Object[]{rootView});
    }
    int id;
    missingId: {
      // Only one child is looked up, so a break always reports animationView.
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      // rootView is cast twice to the same type, so rootView and layoutContainer are one object. A
      // root that is not a LinearLayout throws ClassCastException at the first cast.
      return new ViewDiscoveryTabLottieBinding((LinearLayout) rootView, animationView,
          layoutContainer);
    }
    // Builds the message from the resource name of the missing ID and throws NullPointerException
    // rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
