/*
 * Binds the scrollable_tab_text layout, a LinearLayout root holding a bubble image and a tab text
 * view. inflate creates the layout, attaches it to a parent on request, and hands the root to
 * bind. bind looks up both children by id and throws a NullPointerException naming the first
 * missing one. Before its own body, each method gives the static ISurgeon delegate the chance to
 * handle the call.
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

public final class ScrollableTabTextBinding implements ViewBinding {
  /**
   * Static delegate checked per method key; for a supported key, surgeon$dispatch receives the
   * packed arguments and its result is cast and returned.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBubble;

  @NonNull
  public final TextView tvTabText;

  private ScrollableTabTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBubble,
      @NonNull TextView tvTabText) {
    this.rootView = rootView;
    this.ivBubble = ivBubble;
    this.tvTabText = tvTabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "677089663")) {return (LinearLayout)$surgeonDelegate.surgeon$dispatch("677089663", new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ScrollableTabTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-1761902080")) {return (ScrollableTabTextBinding)$surgeonDelegate.surgeon$dispatch("-1761902080", new Object[]{inflater});}
    // Uses no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableTabTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-786625699")) {return (ScrollableTabTextBinding)$surgeonDelegate.surgeon$dispatch("-786625699", new Object[]{inflater,parent,attachToParent});}
    // Inflates unattached even when attaching is wanted, so the result is the tab root and the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.scrollable_tab_text, parent, false);
    // A null parent together with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableTabTextBinding bind(@NonNull View rootView) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-1755794588")) {return (ScrollableTabTextBinding)$surgeonDelegate.surgeon$dispatch("-1755794588", new Object[]{rootView});}
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // iv_bubble is checked before tv_tab_text, so if both are missing, the message names
      // iv_bubble.
      id = R.id.iv_bubble;
      ImageView ivBubble = ViewBindings.findChildViewById(rootView, id);
      if (ivBubble == null) {
        break missingId;
      }

      id = R.id.tv_tab_text;
      TextView tvTabText = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ScrollableTabTextBinding((LinearLayout) rootView, ivBubble, tvTabText);
    }
    // getResourceName expands the id left by the break into the name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
