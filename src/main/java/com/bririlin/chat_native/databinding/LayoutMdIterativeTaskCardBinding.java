/*
 * Binds the views of layout_md_iterative_task_card, whose LinearLayout root contains two
 * ImageViews, a LinearLayout and two TextViews. Control flows from either inflate overload into
 * bind. bind casts the root, looks up the five children by id in a fixed order, and passes them
 * all to the private constructor. A missing child aborts bind with an exception naming it. Each
 * public method can instead return whatever surgeon$dispatch yields when InstrumentAPI.support
 * accepts its key for $surgeonFlag.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LayoutMdIterativeTaskCardBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1370330673);
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView moreIconView;

  /**
   * Holds the same object as rootView, because bind derives both from the one cast of the root.
   * Unlike rootView, this field is public.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * rootLayout comes second in the parameter list, not in field declaration order. Callers must
   * match this order when passing arguments.
   */
  private LayoutMdIterativeTaskCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull ImageView iconView,
      @NonNull LinearLayout infoLayout, @NonNull ImageView moreIconView,
      @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.infoLayout = infoLayout;
    this.moreIconView = moreIconView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "1")) {
      return rootView;
    } else {
      return (LinearLayout)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
  }

  @NonNull
  public static LayoutMdIterativeTaskCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "2")) {
      // Delegates with no parent and no attaching, so the root has no parent-derived layout
      // params.
      return inflate(inflater, null, false);
    } else {
      return (LayoutMdIterativeTaskCardBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
  }

  @NonNull
  public static LayoutMdIterativeTaskCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (LayoutMdIterativeTaskCardBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent, if any, only supplies layout params during inflation. Attaching happens
    // afterwards through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_md_iterative_task_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMdIterativeTaskCardBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (LayoutMdIterativeTaskCardBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // id holds the view id that was not found when leaving the block
    int id;
    missingId: {
      // This cast runs before any lookup, so a non-LinearLayout root throws ClassCastException
      // even if every child exists. rootLayout needs no id search because it is the root itself.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Children are checked as icon_view, info_layout, more_icon_view, time_view, title_view, and
      // the first missing one is reported. For example, if time_view and title_view are both
      // absent, the message names time_view.
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.more_icon_view;
      ImageView moreIconView = ViewBindings.findChildViewById(rootView, id);
      if (moreIconView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same instance, cast twice.
      return new LayoutMdIterativeTaskCardBinding((LinearLayout) rootView, rootLayout, iconView,
          infoLayout, moreIconView, timeView, titleView);
    }
    // The id left by the last lookup before the break is the one resolved and reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
