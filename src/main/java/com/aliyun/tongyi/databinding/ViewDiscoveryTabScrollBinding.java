/*
 * Binds the view_discovery_tab_scroll layout, whose FrameLayout root carries a
 * DiscoveryTabLottieView, an ObservableHorizontalScrollView and a LinearLayout tab container.
 * inflate creates the hierarchy and passes its root to bind, which resolves the three children in
 * order and fails with the name of the first missing ID. Callers then reach those views through
 * the public final fields, which cannot be reassigned after construction. Each method first offers
 * the call to a static surgeon hook through InstrumentAPI.support and returns the dispatched
 * result when the hook accepts it.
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
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.discovery.lottie.DiscoveryTabLottieView;
import com.aliyun.tongyi.discovery.lottie.ObservableHorizontalScrollView;

public final class ViewDiscoveryTabScrollBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DiscoveryTabLottieView discoveryTabLottie;

  @NonNull
  public final ObservableHorizontalScrollView scrollTab;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Only stores references; bind performs every non-null check before this runs.
   */
  private ViewDiscoveryTabScrollBinding(@NonNull FrameLayout rootView,
      @NonNull DiscoveryTabLottieView discoveryTabLottie,
      @NonNull ObservableHorizontalScrollView scrollTab, @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.discoveryTabLottie = discoveryTabLottie;
    this.scrollTab = scrollTab;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1717893875")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-1717893875", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewDiscoveryTabScrollBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1112451034")) {
      return (ViewDiscoveryTabScrollBinding) surgeon.surgeon$dispatch("1112451034",
          new Object[]{inflater});
    }
    // Delegates with no parent and attachToParent false, so the result is a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscoveryTabScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1508229275")) {
      return (ViewDiscoveryTabScrollBinding) surgeon.surgeon$dispatch("-1508229275",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating unattached and adding the root afterwards keeps the inflated root as the value
    // that bind receives; the parent is still used to build layout params.
    View root = inflater.inflate(R.layout.view_discovery_tab_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscoveryTabScrollBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1858847042")) {
      return (ViewDiscoveryTabScrollBinding) surgeon.surgeon$dispatch("-1858847042",
          new Object[]{rootView});
    }
    // Lookup order is discovery_tab_lottie, scroll_tab, tab_container; if several are absent, only
    // the first in this order is named in the exception.
    int id;
    missingId: {
      id = R.id.discovery_tab_lottie;
      DiscoveryTabLottieView discoveryTabLottie = ViewBindings.findChildViewById(rootView, id);
      if (discoveryTabLottie == null) {
        break missingId;
      }

      id = R.id.scroll_tab;
      ObservableHorizontalScrollView scrollTab = ViewBindings.findChildViewById(rootView, id);
      if (scrollTab == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails here even when
      // all three children exist.
      return new ViewDiscoveryTabScrollBinding((FrameLayout) rootView, discoveryTabLottie,
          scrollTab, tabContainer);
    }
    // Turns the numeric ID left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
