/*
 * Binds a layout with a RelativeLayout root to three required children found by id: an ImageView
 * and two TextViews. Both inflate overloads end in bind, which looks up iv_close, tv_action and
 * tv_title in that order and stops at the first one that is absent. The private constructor runs
 * only after all three are found, so every field of a returned binding is non-null. Each method
 * first passes the static $surgeonFlag and its own key to InstrumentAPI.support, and on acceptance
 * returns the surgeon$dispatch result in place of its own body.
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

/**
 * Binding for layout_input_view_scene_header.xml.
 * Provides view-bound access to views within each {@code R.layout} resource.
 */
public final class LayoutInputViewSceneHeaderBinding implements ViewBinding {
  /**
   * Consulted at the start of every method here; when it is not supported, the method's own code
   * runs.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAction;

  /**
   * Two TextView fields share a type and differ only by the id, tv_action or tv_title, under which
   * bind found them.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies the views in field declaration order.
   */
  private LayoutInputViewSceneHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvAction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-1312897793")) {return (RelativeLayout)$surgeon.surgeon$dispatch("-1312897793",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static LayoutInputViewSceneHeaderBinding inflate(@NonNull LayoutInflater inflater) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1781295188")) {return (LayoutInputViewSceneHeaderBinding)$surgeon.surgeon$dispatch("1781295188",new Object[]{inflater});}
    // A null parent and false produce a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewSceneHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1700281093")) {return (LayoutInputViewSceneHeaderBinding)$surgeon.surgeon$dispatch("1700281093",new Object[]{inflater,parent,attachToParent});}
    // The root is inflated with attach false and then added by hand below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_input_view_scene_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewSceneHeaderBinding bind(@NonNull View rootView) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-572364770")) {return (LayoutInputViewSceneHeaderBinding)$surgeon.surgeon$dispatch("-572364770",new Object[]{rootView});}
    // A missing child breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      // If both tv_action and tv_title were absent, tv_action would be the one reported, because
      // lookups stop at the first miss.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new LayoutInputViewSceneHeaderBinding((RelativeLayout) rootView, ivClose, tvAction,
          tvTitle);
    }
    // id still holds the child that failed; getResourceName gives its package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
