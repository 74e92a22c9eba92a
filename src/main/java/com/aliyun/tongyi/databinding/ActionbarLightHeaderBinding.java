/*
 * Binds the actionbar_light_header layout, a LinearLayout root with an ImageView, a TextView and a
 * LinearLayout, into public final fields. It follows the same pattern as the actionbar item
 * binding but without split1. inflate produces or attaches the root, and bind looks up
 * actionImage, actionTv and actionTvLayout in order, throwing with the resource name of the first
 * one absent. The static $surgeonFlag hook is checked at the start of every method and can replace
 * its result.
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

public final class ActionbarLightHeaderBinding implements ViewBinding {
  /**
   * Shared static hook; InstrumentAPI.support decides per method key whether surgeon$dispatch
   * replaces that method's body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final LinearLayout actionTvLayout;

  private ActionbarLightHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionImage, @NonNull TextView actionTv,
      @NonNull LinearLayout actionTvLayout) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.actionTv = actionTv;
    this.actionTvLayout = actionTvLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support(this.$surgeonFlag, "-893179564")) {
      return (LinearLayout) this.$surgeonFlag.surgeon$dispatch("-893179564", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActionbarLightHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support(ActionbarLightHeaderBinding.$surgeonFlag, "-1426022856")) {
      return (ActionbarLightHeaderBinding) ActionbarLightHeaderBinding.$surgeonFlag.surgeon$dispatch("-1426022856", new Object[]{inflater});
    }
    // Passes a null parent and false, giving a detached root that the caller attaches itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarLightHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support(ActionbarLightHeaderBinding.$surgeonFlag, "1838133253")) {
      return (ActionbarLightHeaderBinding) ActionbarLightHeaderBinding.$surgeonFlag.surgeon$dispatch("1838133253", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent is given only for layout parameters; attaching happens through addView below, so
    // a null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.actionbar_light_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarLightHeaderBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support(ActionbarLightHeaderBinding.$surgeonFlag, "704261726")) {
      return (ActionbarLightHeaderBinding) ActionbarLightHeaderBinding.$surgeonFlag.surgeon$dispatch("704261726", new Object[]{rootView});
    }
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Lookups stop at the first null and jump to the error path; for instance, a layout with
    // actionImage but no actionTv reports id/actionTv and never checks actionTvLayout.
    missingId: {
      id = R.id.actionImage;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.actionTv;
      TextView actionTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTv == null) {
        break missingId;
      }

      id = R.id.actionTvLayout;
      LinearLayout actionTvLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionTvLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new ActionbarLightHeaderBinding((LinearLayout) rootView, actionImage, actionTv,
          actionTvLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
