/*
 * Binds the item_discovery_tab_item layout, whose views are inflated directly into a
 * caller-supplied parent instead of under a root of their own. inflate therefore adds the layout
 * to the parent and binds the parent itself, so getRoot returns the container. bind needs only the
 * icon and name views, and throws naming whichever id is missing.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemDiscoveryTabItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * A plain View, because the root is whatever container was passed to bind, e.g. the parent given
   * to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private ItemDiscoveryTabItemBinding(@NonNull View rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2112852698")) {
      return (View)surgeon.surgeon$dispatch("2112852698", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemDiscoveryTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1284577023")) {
      return (ItemDiscoveryTabItemBinding)surgeon.surgeon$dispatch("-1284577023", new Object[]{inflater, parent});
    }
    // There is no detached form: the layout needs a container to inflate into, so a null parent is
    // rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the inflated views to parent, so they become its children.
    inflater.inflate(R.layout.item_discovery_tab_item, parent);
    // Binds parent as the root, so ivIcon and tvName are found among the newly added children.
    return bind(parent);
  }

  @NonNull
  public static ItemDiscoveryTabItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "149869438")) {
      return (ItemDiscoveryTabItemBinding)surgeon.surgeon$dispatch("149869438", new Object[]{rootView});
    }
    int id;
    // id tracks the current lookup, so a break reports the first missing view.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type works as the root here.
      return new ItemDiscoveryTabItemBinding(rootView, ivIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
