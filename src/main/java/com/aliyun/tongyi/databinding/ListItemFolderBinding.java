/*
 * Binds the list_item_folder layout to a holder with its root RelativeLayout, two ImageViews
 * (cover, indicator) and two TextViews (name, size). The inflate overloads inflate the layout and
 * hand the root to bind, and bind can also be called directly on an existing row view. Before
 * running its own body, every public method checks the static surgeon hook and returns the
 * dispatched result when that hook supports the method's key.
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

public final class ListItemFolderBinding implements ViewBinding {
  /**
   * Each method reads this once into a local, so the support check and the dispatch see the same
   * reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  /**
   * Private: only bind builds an instance, and only after all four children were found.
   */
  private ListItemFolderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cover,
      @NonNull ImageView indicator, @NonNull TextView name, @NonNull TextView size) {
    this.rootView = rootView;
    this.cover = cover;
    this.indicator = indicator;
    this.name = name;
    this.size = size;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1535416524")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-1535416524", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ListItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1351754454")) {
      return (ListItemFolderBinding) surgeon.surgeon$dispatch("-1351754454", new Object[]{inflater});
    }
    // Same as inflating with a null parent and attachToParent false, so the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1333866597")) {
      return (ListItemFolderBinding) surgeon.surgeon$dispatch("1333866597", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is always false here, so the returned view is the row itself and bind searches
    // it rather than the parent. When attachToParent is true, parent must not be null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFolderBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "582482622")) {
      return (ListItemFolderBinding) surgeon.surgeon$dispatch("582482622", new Object[]{rootView});
    }
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // The lookups run in a fixed order (cover, indicator, name, size) and stop at the first null.
    // If both name and size are absent, only name is reported.
    missingId: {
      id = R.id.cover;
      // The generic lookup is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // Casting assumes the row root is a RelativeLayout; any other root class throws
      // ClassCastException.
      return new ListItemFolderBinding((RelativeLayout) rootView, cover, indicator, name, size);
    }
    // id still holds the failed lookup when control gets here, and its resource name makes the
    // message identify which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
