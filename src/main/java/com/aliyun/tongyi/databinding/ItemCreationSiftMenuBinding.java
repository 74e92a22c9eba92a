/*
 * Binds one sift menu entry built from item_creation_sift_menu: a RelativeLayout root holding an
 * icon and a name text. Both inflate methods end in bind, which treats the root itself as itemRoot
 * and looks up only the icon and the name, throwing an exception that names the first of the two
 * ids it cannot find. Each public method first defers to the surgeon hook when InstrumentAPI
 * reports support for its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemCreationSiftMenuBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always the same object as rootView; bind casts the root and stores it in both fields.
   */
  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final ImageView siftIcon;

  @NonNull
  public final TextView siftName;

  private ItemCreationSiftMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemRoot, @NonNull ImageView siftIcon, @NonNull TextView siftName) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.siftIcon = siftIcon;
    this.siftName = siftName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-364350402")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-364350402", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemCreationSiftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1156024150")) {
      return (ItemCreationSiftMenuBinding) surgeon.surgeon$dispatch("1156024150", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreationSiftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-265283931")) {
      return (ItemCreationSiftMenuBinding) surgeon.surgeon$dispatch("-265283931",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent only supplies layout params here; attaching happens in the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_creation_sift_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreationSiftMenuBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1833643586")) {
      return (ItemCreationSiftMenuBinding) surgeon.surgeon$dispatch("-1833643586", new Object[]{rootView});
    }
    int id;
    missingId: {
      // Taken from the root before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException, and id is still unset if that happens.
      RelativeLayout itemRoot = (RelativeLayout) rootView;

      // From here on id tracks each lookup, so a missing sift_icon is reported before sift_name is
      // checked.
      id = R.id.sift_icon;
      ImageView siftIcon = ViewBindings.findChildViewById(rootView, id);
      if (siftIcon == null) {
        break missingId;
      }

      id = R.id.sift_name;
      TextView siftName = ViewBindings.findChildViewById(rootView, id);
      if (siftName == null) {
        break missingId;
      }

      // Reached only when both children were found; the root is passed as both rootView and
      // itemRoot.
      return new ItemCreationSiftMenuBinding((RelativeLayout) rootView, itemRoot, siftIcon,
          siftName);
    }
    // Turns the failing id into its package:type/entry name, so a missing name view yields a
    // message ending in id/sift_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
