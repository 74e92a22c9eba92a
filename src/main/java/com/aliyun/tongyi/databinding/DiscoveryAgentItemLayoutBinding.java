/*
 * Binds the discovery agent item layout, a FrameLayout root holding an ImageView, a LinearLayout,
 * a FrameLayout and three TextViews. Each inflate call makes a new tree and passes it to bind.
 * bind looks up six ids in fixed order and constructs the binding only when none is null;
 * otherwise it throws a NullPointerException naming the absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Holds the views of R.layout.discovery_agent_item_layout that the code binds.
 */
public final class DiscoveryAgentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutAgentInfo;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUse;

  /**
   * Private; bind is the only caller, passing views in the order of its lookups.
   */
  private DiscoveryAgentItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutAgentInfo, @NonNull FrameLayout layoutLoading, @NonNull TextView tvDescription, @NonNull TextView tvName, @NonNull TextView tvUse) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutAgentInfo = layoutAgentInfo;
    this.layoutLoading = layoutLoading;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryAgentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryAgentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate result is the new layout root because attaching is deferred to addView. A true
    // attachToParent with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.discovery_agent_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryAgentItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids are camelCase, so the resource names in error messages end in forms like
      // id/ivAvatar rather than snake_case.
      id = R.id.ivAvatar;
      // Lookups only search under the root's children. When an id appears in more than one child
      // subtree, the earliest child's match is bound.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layoutAgentInfo;
      LinearLayout layoutAgentInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgentInfo == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUse;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      // All six views were found. The cast needs rootView to be a FrameLayout, so binding a
      // different layout's root throws ClassCastException here.
      return new DiscoveryAgentItemLayoutBinding((FrameLayout) rootView, ivAvatar, layoutAgentInfo, layoutLoading, tvDescription, tvName, tvUse);
    }
    // id still holds the id that failed, because each break leaves it set. For example, if tvName
    // and tvUse were both missing, tvName, which is checked first, is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
