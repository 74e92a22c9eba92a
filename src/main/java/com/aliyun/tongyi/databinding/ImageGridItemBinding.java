/*
 * Binds the grid cell built from image_grid_item: a SquareLayout root holding a thumbnail
 * ImageView, a SuperCheckBox and a FrameLayout panel. Both inflate methods end in bind, which
 * looks up the three children by id and either returns a binding that holds them or throws an
 * exception naming the first id it could not find. As in every binding here, each public method
 * can be taken over by the surgeon hook when InstrumentAPI reports support for its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.photo.imagepicker.widget.SquareLayout;
import com.aliyun.tongyi.widget.photo.imagepicker.widget.SuperCheckBox;

public final class ImageGridItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * The same object getRoot returns; the three public fields are views found beneath it.
   */
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final SuperCheckBox ivThumbCheck;

  @NonNull
  public final FrameLayout thumbCheckPanel;

  private ImageGridItemBinding(@NonNull SquareLayout rootView, @NonNull ImageView ivThumb,
      @NonNull SuperCheckBox ivThumbCheck, @NonNull FrameLayout thumbCheckPanel) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.ivThumbCheck = ivThumbCheck;
    this.thumbCheckPanel = thumbCheckPanel;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-954656300")) {
      return (SquareLayout) surgeon.surgeon$dispatch("-954656300", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ImageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-8383008")) {
      return (ImageGridItemBinding) surgeon.surgeon$dispatch("-8383008", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-719901873")) {
      return (ImageGridItemBinding) surgeon.surgeon$dispatch("-719901873",
          new Object[]{inflater, parent, attachToParent});
    }
    // Not attached by the inflater even when attachToParent is true; the addView below attaches
    // it, which needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.image_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGridItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-615870058")) {
      return (ImageGridItemBinding) surgeon.surgeon$dispatch("-615870058", new Object[]{rootView});
    }
    int id;
    // The labeled block sends every failed lookup to one shared error path; id always holds the id
    // of the lookup that just ran, so the message names the view that failed. Lookups run in this
    // order: thumbnail, check box, panel, and only the first one missing is reported.
    missingId: {
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.iv_thumb_check;
      SuperCheckBox ivThumbCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbCheck == null) {
        break missingId;
      }

      id = R.id.thumb_check_panel;
      FrameLayout thumbCheckPanel = ViewBindings.findChildViewById(rootView, id);
      if (thumbCheckPanel == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the cast assumes the layout's top view
      // is a SquareLayout.
      return new ImageGridItemBinding((SquareLayout) rootView, ivThumb, ivThumbCheck,
          thumbCheckPanel);
    }
    // getResourceName turns the integer id into its package:type/entry name, so a missing check
    // box gives a message ending in id/iv_thumb_check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
