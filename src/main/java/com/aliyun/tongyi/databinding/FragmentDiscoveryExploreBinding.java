/*
 * Binds the explore-list layout, fragment_discovery_explore, to typed fields. Its FrameLayout root
 * contains a network-error panel with a retry text, a SmartRefreshLayout, a RecyclerView and a
 * scroll-to-top image. inflate builds the tree and passes its root to bind, which finds the five
 * views by ID in a fixed order and throws on the first one that is absent. Each public method
 * first checks the static ISurgeon hook and, when InstrumentAPI supports that method's key,
 * returns the hook's dispatch result instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Only bind calls the constructor, and only after all five lookups return non-null views.
 */
public final class FragmentDiscoveryExploreBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * The root passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout discoveryNetError;

  @NonNull
  public final TextView discoveryNetErrorRetry;

  @NonNull
  public final SmartRefreshLayout discoveryRefresh;

  @NonNull
  public final RecyclerView discoveryRv;

  @NonNull
  public final ImageView ivScrollTop;

  private FragmentDiscoveryExploreBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout discoveryNetError, @NonNull TextView discoveryNetErrorRetry,
      @NonNull SmartRefreshLayout discoveryRefresh, @NonNull RecyclerView discoveryRv,
      @NonNull ImageView ivScrollTop) {
    this.rootView = rootView;
    this.discoveryNetError = discoveryNetError;
    this.discoveryNetErrorRetry = discoveryNetErrorRetry;
    this.discoveryRefresh = discoveryRefresh;
    this.discoveryRv = discoveryRv;
    this.ivScrollTop = ivScrollTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Reads the hook once into a local so the check and the dispatch use the same object.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2054966985")) {
      return (FrameLayout) surgeon.surgeon$dispatch("2054966985", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryExploreBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2060036846")) {
      return (FragmentDiscoveryExploreBinding) surgeon.surgeon$dispatch("-2060036846", new Object[]{inflater});
    }
    // Same as inflate(inflater, null, false): the returned root is detached and has no parent-made
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1822388763")) {
      return (FragmentDiscoveryExploreBinding) surgeon.surgeon$dispatch("-1822388763", new Object[]{inflater,parent,attachToParent});
    }
    // The inflater gets parent only to build matching layout params; the root is added to parent
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_discovery_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each required ID and wraps the results; this also works on a tree
   * that was not inflated by this class.
   */
  @NonNull
  public static FragmentDiscoveryExploreBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-487469570")) {
      return (FragmentDiscoveryExploreBinding) surgeon.surgeon$dispatch("-487469570", new Object[]{rootView});
    }
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup exits the block with id still holding the ID that failed, so the IDs after
    // it are never searched.
    missingId: {
      id = R.id.discovery_net_error;
      LinearLayout discoveryNetError = ViewBindings.findChildViewById(rootView, id);
      if (discoveryNetError == null) {
        break missingId;
      }

      id = R.id.discovery_net_error_retry;
      TextView discoveryNetErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (discoveryNetErrorRetry == null) {
        break missingId;
      }

      id = R.id.discovery_refresh;
      SmartRefreshLayout discoveryRefresh = ViewBindings.findChildViewById(rootView, id);
      if (discoveryRefresh == null) {
        break missingId;
      }

      id = R.id.discovery_rv;
      RecyclerView discoveryRv = ViewBindings.findChildViewById(rootView, id);
      if (discoveryRv == null) {
        break missingId;
      }

      id = R.id.ivScrollTop;
      ImageView ivScrollTop = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollTop == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of any other type throws
      // ClassCastException even when all five views exist.
      return new FragmentDiscoveryExploreBinding((FrameLayout) rootView, discoveryNetError,
          discoveryNetErrorRetry, discoveryRefresh, discoveryRv, ivScrollTop);
    }
    // For example, if discovery_refresh were absent, the two net-error lookups would succeed
    // first, discovery_rv and ivScrollTop would not be searched, and the message would end in
    // ":id/discovery_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
