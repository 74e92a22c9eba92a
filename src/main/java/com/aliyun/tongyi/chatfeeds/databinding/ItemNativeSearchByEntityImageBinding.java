/*
 * Holds typed references to the item_native_search_by_entity_image layout: a rounded image, a
 * loading image, a title and a loading Group under a ConstraintLayout root. inflate creates the
 * tree and passes its root to bind, which fetches the four children by id in a fixed order and
 * throws on the first one missing. Every public method first lets the static $surgeonFlag hook
 * take the call under that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class ItemNativeSearchByEntityImageBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views it
   * references in the layout.
   */
  @NonNull
  public final Group groupLoading;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, once all four children have been found.
   */
  private ItemNativeSearchByEntityImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupLoading, @NonNull RoundedImageView ivImage, @NonNull ImageView ivLoading,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.groupLoading = groupLoading;
    this.ivImage = ivImage;
    this.ivLoading = ivLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1648177946")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1648177946", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeSearchByEntityImageBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "227929471")) {
      return (ItemNativeSearchByEntityImageBinding) surgeon.surgeon$dispatch("227929471",
          new Object[]{inflater});
    }
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeSearchByEntityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1381967490")) {
      return (ItemNativeSearchByEntityImageBinding) surgeon.surgeon$dispatch("1381967490",
          new Object[]{inflater, parent, attachToParent});
    }
    // false makes inflate return the layout root, not the parent, so bind gets the view it
    // expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_native_search_by_entity_image, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeSearchByEntityImageBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "857868681")) {
      return (ItemNativeSearchByEntityImageBinding) surgeon.surgeon$dispatch("857868681",
          new Object[]{rootView});
    }
    // Holds the id being searched for, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.group_loading;
      // The Group is fetched by id like any other child; only descendants of rootView are
      // searched.
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemNativeSearchByEntityImageBinding((ConstraintLayout) rootView, groupLoading,
          ivImage, ivLoading, tvTitle);
    }
    // Lookups run in the order group_loading, iv_image, iv_loading, tv_title, so if the first two
    // are found but iv_loading is not, id still holds iv_loading and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
