/*
 * Binds a layout with a LinearLayout root to three required children found by id: an ImageView, a
 * TextView and a Switch. The one-argument inflate calls the three-argument one, which inflates,
 * attaches if asked and passes the root to bind. bind checks iv_info, tv_title and
 * vibration_switch in that order and builds the binding only when all three exist; otherwise it
 * throws an exception naming the first missing id. Every method first hands the static
 * $surgeonFlag and its key to InstrumentAPI.support and, if accepted, returns the surgeon$dispatch
 * result instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * Binding for layout_input_view_scene_selector_switch.xml.
 * Provides view-bound access to views within each {@code R.layout} resource.
 */
public final class LayoutInputViewSceneSelectorSwitchBinding implements ViewBinding {
  /**
   * Static and read once per call; when InstrumentAPI.support returns false, the method continues
   * to its own code.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as android.widget.Switch, so bind's lookup returns a view of that type only if the
   * layout's element is one.
   */
  @NonNull
  public final Switch vibrationSwitch;

  /**
   * Private; only bind calls it, and only after all three lookups have succeeded.
   */
  private LayoutInputViewSceneSelectorSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivInfo, @NonNull TextView tvTitle, @NonNull Switch vibrationSwitch) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.tvTitle = tvTitle;
    this.vibrationSwitch = vibrationSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "2030149088")) {return (LinearLayout)$surgeon.surgeon$dispatch("2030149088",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static LayoutInputViewSceneSelectorSwitchBinding inflate(@NonNull LayoutInflater inflater) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1505174304")) {return (LayoutInputViewSceneSelectorSwitchBinding)$surgeon.surgeon$dispatch("1505174304",new Object[]{inflater});}
    // Delegates with no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewSceneSelectorSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1282683589")) {return (LayoutInputViewSceneSelectorSwitchBinding)$surgeon.surgeon$dispatch("1282683589",new Object[]{inflater,parent,attachToParent});}
    // attach is false here so that the explicit addView below does the attaching; with
    // attachToParent true, a null parent makes that call throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_input_view_scene_selector_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewSceneSelectorSwitchBinding bind(@NonNull View rootView) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "929458782")) {return (LayoutInputViewSceneSelectorSwitchBinding)$surgeon.surgeon$dispatch("929458782",new Object[]{rootView});}
    // A missing child breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup, so getting past it means all three children are present.
      id = R.id.vibration_switch;
      Switch vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root that is not a LinearLayout.
      return new LayoutInputViewSceneSelectorSwitchBinding((LinearLayout) rootView, ivInfo, tvTitle,
          vibrationSwitch);
    }
    // Reached only through a break; the message names the first missing child, for example
    // "Missing required view with ID: <package>:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
