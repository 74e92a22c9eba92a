/*
 * Binds the item_my_subscrip_select layout: a LinearLayout root, also exposed as llRoot, plus an
 * ImageView and a TextView found by id. inflate creates the layout and passes its root to bind,
 * and bind can also wrap an existing view and fails fast if either child is missing. Before doing
 * its own work, each public method checks the surgeon handler through InstrumentAPI and returns
 * the dispatched result when its key is supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemMySubscripSelectBinding implements ViewBinding {
  /**
   * Static handler checked at the top of every method; a supported key routes that call through
   * surgeon$dispatch.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvButton;

  private ItemMySubscripSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivButton,
      @NonNull LinearLayout llRoot, @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.ivButton = ivButton;
    this.llRoot = llRoot;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1786436502")) {return (LinearLayout)surgeon.surgeon$dispatch("1786436502",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ItemMySubscripSelectBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1747388084")) {return (ItemMySubscripSelectBinding)surgeon.surgeon$dispatch("1747388084",new Object[]{inflater});}
    // Detached inflation, with no parent whose layout params could apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMySubscripSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-843478715")) {return (ItemMySubscripSelectBinding)surgeon.surgeon$dispatch("-843478715",new Object[]{inflater,parent,attachToParent});}
    // attachToRoot is false so the returned view is the layout's own root, which bind needs; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_my_subscrip_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMySubscripSelectBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1147349278")) {return (ItemMySubscripSelectBinding)surgeon.surgeon$dispatch("1147349278",new Object[]{rootView});}
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Lookups run in field order, with iv_button first, so if both children are missing only
    // iv_button is named in the error.
    missingId: {
      id = R.id.iv_button;
      ImageView ivButton = ViewBindings.findChildViewById(rootView, id);
      if (ivButton == null) {
        break missingId;
      }

      // The root doubles as llRoot through a cast, which throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      return new ItemMySubscripSelectBinding((LinearLayout) rootView, ivButton, llRoot, tvButton);
    }
    // Converts the last id tried into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
