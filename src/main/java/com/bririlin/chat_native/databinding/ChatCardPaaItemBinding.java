/*
 * Wraps a layout whose LinearLayout root holds three TextViews, giving callers typed fields in
 * place of repeated ID lookups. Both inflate overloads build the view tree and pass it to bind,
 * which resolves each child and either constructs the binding or throws. getRoot hands back the
 * view bind received. Each public method first asks InstrumentAPI.support with its own key and,
 * when that is true, returns the result of surgeon$dispatch instead of running its own body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatCardPaaItemBinding implements ViewBinding {
  /**
   * Each method reads this once into a local and tests it under its own key, from "1" for getRoot
   * to "4" for bind.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paa1Tv;

  @NonNull
  public final TextView paa2Tv;

  @NonNull
  public final TextView paa3Tv;

  static {
    ReportUtil.addClassCallTime(1777370718);
  }

  /**
   * Private, so an instance exists only once bind has found all three children non-null.
   */
  private ChatCardPaaItemBinding(@NonNull LinearLayout rootView, @NonNull TextView paa1Tv,
      @NonNull TextView paa2Tv, @NonNull TextView paa3Tv) {
    this.rootView = rootView;
    this.paa1Tv = paa1Tv;
    this.paa2Tv = paa2Tv;
    this.paa3Tv = paa3Tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatCardPaaItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatCardPaaItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // No parent and no attaching, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardPaaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatCardPaaItemBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // false is passed even when attaching, so parent here only supplies layout params. Attaching
    // is done by hand on the next step, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.chat_card_paa_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardPaaItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatCardPaaItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Example: if paa1_tv is found but paa2_tv is not, id still holds R.id.paa2_tv at the break.
    // paa3_tv is never searched, and the message names paa2_tv.
    missingId: {
      id = R.id.paa1_tv;
      TextView paa1Tv = ViewBindings.findChildViewById(rootView, id);
      if (paa1Tv == null) {
        break missingId;
      }

      id = R.id.paa2_tv;
      TextView paa2Tv = ViewBindings.findChildViewById(rootView, id);
      if (paa2Tv == null) {
        break missingId;
      }

      id = R.id.paa3_tv;
      TextView paa3Tv = ViewBindings.findChildViewById(rootView, id);
      if (paa3Tv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ChatCardPaaItemBinding((LinearLayout) rootView, paa1Tv, paa2Tv, paa3Tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
