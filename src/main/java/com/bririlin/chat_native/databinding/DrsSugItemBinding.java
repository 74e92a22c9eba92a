/*
 * Binds the drs_sug_item layout: the root LinearLayout doubles as the container field, and bind
 * looks up only the sug_icon image and the sug_title text beneath it. Both inflate overloads
 * inflate the layout and route the root through bind. Any public method may instead be served by
 * the static $surgeonFlag handler when InstrumentAPI.support accepts that method's key.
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

public final class DrsSugItemBinding implements ViewBinding {
  /**
   * Shared handler, checked with key "1" in getRoot, "2" and "3" in the inflate overloads, and "4"
   * in bind.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * bind passes the root twice, as rootLayout and as container, so both fields refer to the same
   * view.
   */
  private DrsSugItemBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout container,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  @NonNull
  public static DrsSugItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (DrsSugItemBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    missingId: {
      // No lookup is made for container because it is the root itself; this cast throws
      // ClassCastException before any lookup if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      // id is set before each lookup, so a break leaves the missing ID in it; if sug_icon is found
      // but sug_title is not, the message names sug_title.
      id = R.id.sug_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sug_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DrsSugItemBinding((LinearLayout) rootView, container, icon, title);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DrsSugItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (DrsSugItemBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached and then added with addView, so attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static DrsSugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (DrsSugItemBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    View root = inflater.inflate(R.layout.drs_sug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  static {
    // Reports the class to ReportUtil once, when it is initialized.
    ReportUtil.addClassCallTime(863937698);
  }
}
