/*
 * Holds typed references to the views of the item_native_health_foot_middle_child_entity layout: a
 * ConstraintLayout root, one FrameLayout, one ImageView and five TextViews. The one-argument
 * inflate calls the three-argument inflate. That overload inflates the layout and passes the root
 * to bind. bind resolves every child by id and builds the instance through the private
 * constructor. Each public method first reads the static $surgeonFlag, and when
 * InstrumentAPI.support accepts it for that method's key, it returns the result of
 * surgeon$dispatch instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeHealthFootMiddleChildEntityBinding implements ViewBinding {
  /**
   * Static hook read at the start of every public method; only when InstrumentAPI.support rejects
   * it for the method's key does the method run its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Kept private, so callers reach the root only through getRoot, whose result may come from the
   * dispatch instead.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvAnalysis;

  @NonNull
  public final TextView tvHeft;

  @NonNull
  public final TextView tvKcal;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and only after all seven child lookups have
   * returned non-null.
   */
  private ItemNativeHealthFootMiddleChildEntityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flImage, @NonNull ImageView ivImage, @NonNull TextView tvAnalysis,
      @NonNull TextView tvHeft, @NonNull TextView tvKcal, @NonNull TextView tvSign,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flImage = flImage;
    this.ivImage = ivImage;
    this.tvAnalysis = tvAnalysis;
    this.tvHeft = tvHeft;
    this.tvKcal = tvKcal;
    this.tvSign = tvSign;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The static is copied into a local once, so the support check and the dispatch both use the
    // same object.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-971912097")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-971912097", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeHealthFootMiddleChildEntityBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "795440095")) {
      return (ItemNativeHealthFootMiddleChildEntityBinding) surgeon.surgeon$dispatch("795440095",
          new Object[]{inflater});
    }
    // Passing a null parent with attachToParent false means the root gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeHealthFootMiddleChildEntityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1525527824")) {
      return (ItemNativeHealthFootMiddleChildEntityBinding) surgeon.surgeon$dispatch("1525527824",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is always false, so inflate returns the layout root itself rather than parent;
    // a non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_native_health_foot_middle_child_entity, parent, false);
    // Attaching is done here by hand; with attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeHealthFootMiddleChildEntityBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1837549143")) {
      return (ItemNativeHealthFootMiddleChildEntityBinding) surgeon.surgeon$dispatch("1837549143",
          new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves this block with id still holding the lookup that failed, skipping the return
    // and reaching the throw; for example, if fl_image is found but iv_image is not, id is
    // R.id.iv_image.
    missingId: {
      id = R.id.fl_image;
      FrameLayout flImage = ViewBindings.findChildViewById(rootView, id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_analysis;
      TextView tvAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_heft;
      TextView tvHeft = ViewBindings.findChildViewById(rootView, id);
      if (tvHeft == null) {
        break missingId;
      }

      id = R.id.tv_kcal;
      TextView tvKcal = ViewBindings.findChildViewById(rootView, id);
      if (tvKcal == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemNativeHealthFootMiddleChildEntityBinding((ConstraintLayout) rootView, flImage,
          ivImage, tvAnalysis, tvHeft, tvKcal, tvSign, tvTitle);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in the failed
    // id's entry, such as id/iv_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
